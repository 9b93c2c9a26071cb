package nl.daldevio.android.graph.plot;

import android.view.View;

final class FullscreenClickListener implements View.OnClickListener {
    final BaseGraphFragment fragment;

    FullscreenClickListener(BaseGraphFragment baseGraphFragment) {
        fragment = baseGraphFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openFullscreen();
    }
}
