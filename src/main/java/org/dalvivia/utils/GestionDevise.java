package org.dalvivia.utils;

/**
 * Amounts of money, held as a number of cents.
 */
public final class GestionDevise {

    private GestionDevise() {
    }

    /**
     * @param cents an amount in cents.
     * @return the amount in euros with thousands separated by a space and 2 decimals after a
     *         comma, e.g. 123456 gives "1 234,56" and -5 gives "-0,05".
     */
    public static String currencyToString(final long cents) {
        final boolean negative = cents < 0;
        // as a string, Long.MIN_VALUE has no positive counterpart
        String digits = Long.toString(cents);
        if (negative)
            digits = digits.substring(1);
        while (digits.length() < 3)
            digits = "0" + digits;
        final String units = digits.substring(0, digits.length() - 2);
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < units.length(); i++) {
            if (i > 0 && (units.length() - i) % 3 == 0)
                sb.append(' ');
            sb.append(units.charAt(i));
        }
        return (negative ? "-" : "") + sb + "," + digits.substring(digits.length() - 2);
    }
}
