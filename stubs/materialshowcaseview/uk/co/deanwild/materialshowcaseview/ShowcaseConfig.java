/*
 * Stand-in for the app's fork of MaterialShowcaseView (not served by the registries here):
 * settings shared by a sequence of showcases.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long mDelay;

    /**
     * Milliseconds between two showcases of a sequence.
     */
    public void setDelay(long delay) {
        mDelay = delay;
    }
}
