/*
 * Declares TYPE_REGLEMENTATION, whose rows group règlements. REGLEMENT is its child table,
 * DESIGNATION, ANNEE and DATE are its list and combo columns, and DESIGNATION alone describes a
 * row.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class TypeReglementationComponent extends ControleSQLElement {

	public TypeReglementationComponent() {
		super("TYPE_REGLEMENTATION", "un type de code", "types de code");
	}

	@Override
	protected List<String> getListFields() {
		final List<String> l = new ArrayList<String>();
		l.add("DESIGNATION");
		l.add("ANNEE");
		l.add("DATE");
		return l;
	}

	@Override
	protected List<String> getComboFields() {
		final List<String> l = new ArrayList<String>();
		l.add("DESIGNATION");
		l.add("ANNEE");
		l.add("DATE");
		return l;
	}

	@Override
	protected Set<String> getChildren() {
		return Collections.singleton("REGLEMENT");
	}

	@Override
	public SQLComponent createComponent() {
		return new UISQLComponent(this) {
			@Override
			public void addViews() {
				this.addView("DESIGNATION");
				// ANNEE and DATE take the "left" and "right" layout positions, after DESIGNATION,
				// which is added without a position.
				this.addView("ANNEE", "left");
				this.addView("DATE", "right");
			}
		};
	}

	@Override
	public String getDescription(final SQLRow fromRow) {
		return fromRow.getString("DESIGNATION");
	}
}
