/*
 * Holds a read-only copy of the given proposals and returns the same list on every call.
 */
package org.dalvivia.ui.component;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A fixed list of proposals.
 */
public class ImmutableITextComboCache implements ITextComboCache {

    private final List<String> values;

    public ImmutableITextComboCache(final String... values) {
        // Cloning the array keeps later changes to the caller's array out of the list.
        this.values = Collections.unmodifiableList(Arrays.asList(values.clone()));
    }

    @Override
    public List<String> getValues() {
        return this.values;
    }
}
