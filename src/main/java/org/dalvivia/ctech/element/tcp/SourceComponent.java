package org.dalvivia.ctech.element.tcp;

import java.util.Collections;
import java.util.Set;

/**
 * The SOURCE element of TCP: the source form of the common set, under an alimentation
 * (AlimentationComponent lists SOURCE among its children). TCP's transformers hang on the site
 * (tcp.TransfoElement), so a source has no children here.
 */
public class SourceComponent extends org.dalvivia.ctech.element.source.SourceComponent {

    public SourceComponent() {
        super("ID_ALIMENTATION");
    }

    @Override
    protected Set<String> getChildren() {
        return Collections.emptySet();
    }
}
