package app.web;

import android.view.View;
import android.view.ViewTreeObserver;

import eu.renravo.beevisit.MainActivity;

/** Gestion de l'attente de fin de chargement de la webview.
 *  param p_activity est le MainActivity
 *  param p_rootView est la vue du layout de l'activité
 */
public final class WaitForReadyListener implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;
    public final View rootView;


    public WaitForReadyListener(MainActivity p_activity, View p_rootView) {
        super();
        activity = p_activity;
        rootView = p_rootView;
    }

    @Override
    public final boolean onPreDraw() {
        MainActivity mainActivity = activity;
        if (!mainActivity.tokenStepDone || !mainActivity.pageShown) {
            return false;
        }
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
