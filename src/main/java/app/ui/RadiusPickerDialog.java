package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Asks for a whole-number radius of at most maxDigits digits and its unit, picked from a string
 * array resource. The views are built in code.
 */
public final class RadiusPickerDialog extends Dialog {
  private final int maxDigits;
  private final String label;
  private final int color;
  private final int unitsArrayRes;
  private int value;
  private int unitIdx;
  private OnRadiusSetListener listener;
  private EditText valueField;
  private Spinner unitSpinner;

  /**
   * A no-op default, so the OK handler never has to check for a null listener.
   */
  private static final OnRadiusSetListener EMPTY_LISTENER = new OnRadiusSetListener() {
    @Override
    public void onRadiusSelected(int selectedItem, int radius, int unitIdx) {
    }
  };

  /**
   * Nothing is built until the first show; onCreate makes the views from these values.
   */
  public RadiusPickerDialog(Context context, int maxDigits, int value, String label, int color, int unitsArrayRes, int unitIdx) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(label, "label");
    this.maxDigits = maxDigits;
    this.value = value;
    this.label = label;
    this.color = color;
    this.unitsArrayRes = unitsArrayRes;
    this.unitIdx = unitIdx;
    this.listener = EMPTY_LISTENER;
  }

  /**
   * Before the first show only value changes, and onCreate later puts it into the field.
   */
  public final void setValue(int newValue) {
    this.value = newValue;
    // The field exists only once the dialog has been shown for the first time.
    if (valueField != null) {
      valueField.setText(String.valueOf(newValue));
    }
  }

  public final void setListener(OnRadiusSetListener newListener) {
    Intrinsics.checkNotNullParameter(newListener, "listener");
    this.listener = newListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Context context = getContext();
    // 16dp in pixels, e.g. 32 px at density 2.0; the cast truncates any fraction.
    int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(padding, padding, padding, padding);
    // A color of 0 is transparent, leaving the dialog's own background.
    layout.setBackgroundColor(color);
    TextView labelView = new TextView(context);
    labelView.setText(label);
    layout.addView(labelView);
    valueField = new EditText(context);
    valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
    // TYPE_CLASS_NUMBER takes digits only, with no sign or decimal point, and LengthFilter caps
    // their count. So on OK the text is either empty or digits.
    valueField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDigits)});
    // Fills the field with value as it stands at the first show; later changes go through
    // setValue.
    valueField.setText(String.valueOf(value));
    layout.addView(valueField);
    unitSpinner = new Spinner(context);
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, unitsArrayRes, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    unitSpinner.setAdapter(adapter);
    // unitIdx is a position in the units array, the same kind of value the OK handler reads back
    // from the spinner.
    unitSpinner.setSelection(unitIdx);
    layout.addView(unitSpinner);
    Button okButton = new Button(context);
    okButton.setText(android.R.string.ok);
    // Nothing reaches the listener until OK is pressed; closing the dialog any other way reports
    // nothing.
    okButton.setOnClickListener(view -> {
      String text = valueField.getText().toString();
      // An empty field keeps the previous value.
      if (!text.isEmpty()) {
        value = Integer.parseInt(text);
      }
      unitIdx = unitSpinner.getSelectedItemPosition();
      listener.onRadiusSelected(unitIdx, value, unitIdx);
      dismiss();
    });
    layout.addView(okButton);
    setContentView(layout);
  }

  public interface OnRadiusSetListener {
    /**
     * selectedItem is the position of the chosen unit in the units array, the same as unitIdx.
     */
    void onRadiusSelected(int selectedItem, int radius, int unitIdx);
  }
}
