/*
 * Shows the community screen inside the workspace. It inflates one layout into the shared view
 * holder and otherwise leaves each lifecycle step to WorkspaceFragment, doing extra work only on a
 * settings change, where it refreshes the title.
 */
package app.quote3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data2.ColorTheme;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.res.LayoutIds;

public class CommunityFragment extends WorkspaceFragment {

    // ### Lifecycle fragment ###
    @Override
    public final void onReady() {
    }

    // ### Lifecycle overrides ###
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the root is kept in viewHolder.rootView and also
        // returned, so the caller adds it to the container.
        viewHolder.rootView = (ViewGroup) inflater.inflate(LayoutIds.mx_community_view_ctrl, container, false);
        return viewHolder.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    // ### LifeCycle activity ###
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    // ### View setups and handlers ###
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // ### miscellaneous ###
    @Override
    public final void onSettingsChanged(Language options) {
        // The passed value is ignored; only the title is refreshed.
        updateTitle();
    }

    @Override
    public final void onLanguageChanged(ColorTheme options) {
        // The theme value is forwarded unchanged to WorkspaceFragment.
        super.onLanguageChanged(options);
    }

}
