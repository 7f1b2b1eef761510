// Stand-in for the TextFieldBoxes library (not served here): a box around an ExtendedEditText with
// an end icon button.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class TextFieldBoxes extends FrameLayout {

    private ImageButton endIcon;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButton getEndIconImageButton() {
        if (endIcon == null) {
            endIcon = new ImageButton(getContext());
            endIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            addView(endIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return endIcon;
    }
}
