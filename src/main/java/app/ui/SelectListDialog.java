/*
 * Dialog that shows a list of strings the user can narrow by typing: each text change runs the
 * adapter's filter, and a tap on a row passes its text, extraValue and tag to the listener, then
 * hides the dialog. onCreate must set the content view before the list and filter field are wired,
 * since both are found by view id. A tap outside the window closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.common.ClearableEditText;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectListDialog extends Dialog {
  /**
   * Passed back unchanged with each selection so one listener can tell dialogs apart.
   */
  private final int tag;
  private final ArrayAdapter<String> adapter;
  private SelectionListener listener;
  private int extraValue;

  static {
    new Companion(null);
  }

  /**
   * Does nothing, so listener is never null and a selection before setListener is ignored.
   */
  private static final SelectionListener EMPTY_LISTENER = new SelectionListener() {
    @Override
    public void onSelected(String name, int value, int tag) {
      Intrinsics.checkNotNullParameter(name, "name");
    }
  };

  public SelectListDialog(Context context, String[] choices, String initialChoice, int tag, int choicesArrayRes, int extra) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(choices, "choices");
    Intrinsics.checkNotNullParameter(initialChoice, "initialChoice");
    this.tag = tag;
    // One text row per string; the adapter's filter decides which rows are shown.
    this.adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, choices);
    this.listener = EMPTY_LISTENER;
    this.extraValue = extra;
  }

  private final void setupList() {
    ListView listView = findViewById(R.id.selectItemListView);
    listView.setAdapter(adapter);
    listView.setTextFilterEnabled(true);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      // getItem reads the filtered list, so the position matches the row the user sees.
      String item = adapter.getItem(position);
      if (item != null) {
        listener.onSelected(item, extraValue, tag);
      }
      // hide() keeps the dialog and its views, so a later show() displays it again.
      hide();
    });
  }

  private final void init() {
  }

  private final void addFilterWatcher(int id) {
    ClearableEditText editText = findViewById(id);
    // Every text change filters with the whole current text; ArrayAdapter filters off the UI
    // thread and updates the list when done.
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        adapter.getFilter().filter(String.valueOf(text));
      }
    });
  }

  public final void setListener(SelectionListener newListener) {
    Intrinsics.checkNotNullParameter(newListener, "listener");
    // Replaces the previous listener; only later selections reach the new one.
    this.listener = newListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      // Makes the window receive ACTION_OUTSIDE events, which onTouchEvent uses.
      window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.dialog_select_list_item);
    addFilterWatcher(R.id.clearableEditText);
    setupList();
    init();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    // An action of 4 is ACTION_OUTSIDE, a touch outside the window, and it closes the dialog.
    // Every event then goes to the base handler, which cancels on a tap outside the dialog.
    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
      dismiss();
    }
    return super.onTouchEvent(event);
  }

  public interface SelectionListener {
    /**
     * selectedElement is the text of the tapped row, not its position.
     */
    void onSelected(String selectedElement, int extra, int tag);
  }

  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
