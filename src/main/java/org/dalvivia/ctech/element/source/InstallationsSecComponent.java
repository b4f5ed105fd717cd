package org.dalvivia.ctech.element.source;

import org.dalvivia.ctech.element.kd.InstallationsSecElement;

/**
 * The INSTALLATIONS_SEC element of the common set. It is kd.InstallationsSecElement, which already
 * adapts its form to the columns of the table; KD and Preventec register that class again.
 */
public class InstallationsSecComponent extends InstallationsSecElement {
}
