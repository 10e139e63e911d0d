package app.res;

/**
 * UI work for the workspace activity: 0 after the layout choice closes, 1 after a layout file
 * was applied, any other id after a language change.
 */
final public class NullThrowTask implements Runnable {

    public final int taskId;
    public final RootActivity owner;

    public NullThrowTask(RootActivity activity, int id){
        taskId  = id;
        owner   = activity;
    }

    @Override
    public final void run() {

        // 0: the layout choice closed; 1: a layout file was applied; other: the language changed.
        switch ( taskId ){
            case 0: {

                owner.sidebarPanel = null;
                owner.refreshLayouts(false);
                return;
            }
            case 1: {

                owner.hideOverlays(true, false);

                owner.refreshLayouts(true);
                return;
            }
            default: {

                owner.getResources().getDisplayMetrics().setTo(app.settings2.AppConfig.getInstance().displayMetrics);

                owner.updateLanguage();
                return;
            }
        }
    }
}
