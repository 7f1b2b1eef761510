package app.chat.live.talk.core.match;

import android.content.DialogInterface;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.FindingMatchChat;

/**
 * OK on the "didn't find any online user" dialog: closes it and the search screen.
 */
public class NoUserDialogListener implements DialogInterface.OnClickListener {

    public final FindingMatchChat activity;

    public NoUserDialogListener(FindingMatchChat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is not left attached to the window of an activity
        // that is finishing.
        dialog.dismiss();
        activity.finish();
    }
}
