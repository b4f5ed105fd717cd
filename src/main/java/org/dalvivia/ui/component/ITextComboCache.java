package org.dalvivia.ui.component;

import java.util.List;

/**
 * The proposals of an ITextCombo.
 */
public interface ITextComboCache {

    List<String> getValues();
}
