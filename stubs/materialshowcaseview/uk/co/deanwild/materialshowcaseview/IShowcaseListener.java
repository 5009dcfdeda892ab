/*
 * Stand-in for the app's fork of MaterialShowcaseView (a tutorial-overlay library, not served by
 * the registries here): told when a showcase appears and when the user dismisses it.
 */
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
