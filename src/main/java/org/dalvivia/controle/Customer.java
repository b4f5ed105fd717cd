/*
 * Each constant carries the spelling used in mapping file names and the app ID suffix; fromName
 * upper-cases its input, so "kd" maps to KD, and an unknown name throws IllegalArgumentException.
 */
package org.dalvivia.controle;

/**
 * Customers of the application, matched by name against the "customer" property.
 */
public enum Customer {
    GESTION_DEFAULT("Gestion_Default"), IDEATION("Ideation"), TCP("TCP"), KD("KD"), PREVENTEC("Preventec"), PROFILBAT("Profilbat"), CTD("CTD"), ODT("ODT");

    private final String name;

    Customer(final String name) {
        if (name == null)
            throw new NullPointerException();
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public static Customer fromName(final String n) {
        return Customer.valueOf(n.toUpperCase());
    }
}
