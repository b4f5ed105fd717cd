package org.dalvivia.ctech.element.tcp;

/**
 * The TRANSFORMATEUR element of TCP: the kd form (transformer of a site). SITE does not list
 * TRANSFORMATEUR among its children for TCP, so the link to the site is declared here.
 */
public class TransfoElement extends org.dalvivia.ctech.element.kd.TransfoElement {

    @Override
    protected String getParentFFName() {
        return "ID_SITE";
    }
}
