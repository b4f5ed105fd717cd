package org.dalvivia.gestion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.TestDB;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.gestion.element.gestcomm.ClientSocieteSQLElement;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.FormsTest;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRowValues;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The Gestion program starts for a KD and a non-KD customer, and every element its main window
 * lists creates, refuses empty required fields, lists, modifies and archives a record.
 */
public class GestionStartTest {

    private final TestDB db = new TestDB();

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    @ParameterizedTest
    @ValueSource(strings = { "KD", "TCP" })
    public void everyElement(String customer) throws Exception {
        final ComptaPropsConfiguration conf = this.db.installGestion(customer);
        final List<String> failures = new ArrayList<String>();
        for (final SQLElement elem : conf.getGestionElements()) {
            try {
                final SQLRowValues vals = FormsTest.values(elem, elem.getTable());
                // the client form embeds the form of its shared client, which requires a name
                if (elem instanceof ClientSocieteSQLElement)
                    new SQLRowValues(conf.getControleConfiguration().findTable("CLIENT")).put("NOM", "T1").update(vals.getInt("ID_CLIENT"));
                FormsTest.checkForm(elem, vals);
            } catch (Throwable e) {
                failures.add(elem.getTable().getName() + " (" + elem.getClass().getSimpleName() + "): " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failures, customer);
    }

    @Test
    public void pochetteCodeSeen() throws Exception {
        final BaseSQLComponent comp = (BaseSQLComponent) this.db.installGestion("KD").getDirectory().getElement("POCHETTE").createComponent();
        comp.uiInit();
        // the form laid out: its code field shows some ten characters
        comp.setSize(comp.getPreferredSize());
        comp.doLayout();
        final int width = comp.getView("CODE").getComp().getWidth();
        assertTrue(width > 100, "code field " + width + " px wide");
    }
}
