/*
 * Drives an on-screen number keyboard found in the activity layout and types its keys into one
 * XEditText. Key presses go through onKeyPressed: the done key reports to the listener, and other
 * keys insert text only after setType has chosen an item to edit. showKeyboard and hideKeyboard
 * only change visibility.
 */
package valnotor.com.supplychain.common.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;

import valnotor.com.supplychain.R;

/**
 * 录入价格和数量的数字键盘（布局中 rl_keyboard 里的 keyboard_view）
 */
public class KeyboardUtil {

    private final KeyboardView keyboardView;
    private final XEditText editText;
    private KeyboardListener keyboardListener;
    // 1 价格 2 数量 -1 没有正在编辑的项
    private int type = -1;

    public KeyboardUtil(Activity activity, XEditText editText) {
        this.editText = editText;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.number_keyboard));
        // Disables the magnified key preview. Of the action callbacks, only onKey does any work.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                onKeyPressed(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    private void onKeyPressed(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            if (keyboardListener != null) {
                keyboardListener.onOK();
            }
            return;
        }
        // With no item being edited, number keys are ignored, though the done key above still
        // fires.
        if (type == -1) {
            return;
        }
        Editable editable = editText.getText();
        // The key code is read as a character, so the keyboard's codes must be character codes,
        // such as 49 for "1".
        String key = String.valueOf((char) primaryCode);
        // 保证输入的是数字：不以小数点开头，也不出现第二个小数点
        if (".".equals(key) && (editable.length() == 0 || editable.toString().contains("."))) {
            return;
        }
        // getSelectionStart gives -1 when there is no cursor, so in that case the key is inserted
        // at the start.
        editable.insert(Math.max(editText.getSelectionStart(), 0), key);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public interface KeyboardListener {
        void onOK();
    }
}
