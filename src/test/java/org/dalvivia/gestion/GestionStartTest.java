package org.dalvivia.gestion;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.dalvivia.controle.TestDB;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class GestionStartTest {

    private final TestDB db = new TestDB();

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    @Test
    public void start() throws Exception {
        final ComptaPropsConfiguration conf = this.db.installGestion("KD");
        assertTrue(conf.customerIsKD());
        assertNotNull(conf.getDirectory().getElement("FICHE_RENDEZ_VOUS"));
    }
}
