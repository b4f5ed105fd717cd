package org.dalvivia.ui;

/**
 * A date and time field (dd/MM/yyyy HH:mm), empty when new.
 */
public class JDateTime extends JDate {

    public JDateTime() {
        super(false, "dd/MM/yyyy HH:mm", "\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{2}", 16);
    }
}
