// A small working replacement for an open-source colour-picker dialog that is not served here:
// a dialog of swatches, one for each colour of the array resource given to setColors.
package petrov.kristiyan.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows an AlertDialog of colour swatches laid out in rows of five, each 40dp square with margins
 * of an eighth of that, oval when setRoundColorButton(true) was set. Tapping a swatch dismisses
 * the dialog, then passes its index and colour to the listener. Cancel or any other cancel calls
 * onCancel. Without setColors, colors stays empty and show() gives a dialog with no swatches.
 */
public class ColorPicker {
    private static final int COLUMNS = 5;

    private final Context context;
    private OnChooseColorListener listener;
    private int[] colors = new int[0];
    private boolean roundColorButton;

    public ColorPicker(Context context) {
        this.context = context;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPicker setColors(int resId) {
        TypedArray array = context.getResources().obtainTypedArray(resId);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return this;
    }

    public ColorPicker setRoundColorButton(boolean roundColorButton) {
        this.roundColorButton = roundColorButton;
        return this;
    }

    public void show() {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(grid)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(roundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            swatch.setColor(colors[i]);
            View button = new View(context);
            button.setBackground(swatch);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            final int position = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onChooseColor(position, colors[position]);
                }
            });
            row.addView(button, params);
        }
        dialog.show();
    }

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }
}
