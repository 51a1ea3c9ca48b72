/*
 * Shows an about screen built from the about preferences resource and backed by the trafmonPrefs
 * preferences file. onCreatePreferences fills in the summaries for version, feed, feed details and
 * last update through updatePref. updatePref hides every entry except legal notices, which it
 * makes clickable; a click on that entry opens a dialog with the warranty text.
 */
package app.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.mivalix.trafmon.england.R;

import java.util.Objects;

import app.util.AppUtils;

public final class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
   @Override
   public boolean onPreferenceClick(Preference preference) {
      // A null preference gives a null key, which matches nothing, yet the click is still reported
      // as handled by returning true.
      String prefKey = preference == null ? null : preference.getKey();
      if (Objects.equals(prefKey, "prefLegalNotices")) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
         builder.setTitle("Legal Notices");
         builder.setMessage("The Software is provided \"as is\" without warranty of any kind, either express or implied, including without limitation any implied warranties of condition, uninterrupted use, merchantability, fitness for a particular purpose, or non-infringement");
         builder.show();
      }

      return true;
   }

   @Override
   public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // This is set before the resource is added, so the preferences defined there are read from
      // and written to trafmonPrefs.
      this.getPreferenceManager().setSharedPreferencesName("trafmonPrefs");
      this.addPreferencesFromResource(R.xml.about);
      this.updatePref("prefVersion", "2.3.51");
      AppUtils.Companion utils = AppUtils.Companion;
      FragmentActivity activity = this.requireActivity();
      // The stored feed index defaults to 0 and is used directly as an index into feed_names, so
      // it must be smaller than that array's length.
      int feedIdx = utils.getPreference(activity, "trafmonPrefs", "prefFeedIdx", 0);
      String[] feedNames = this.getResources().getStringArray(R.array.feed_names);
      this.updatePref("prefFeed", feedNames[feedIdx]);
      this.updatePref("prefFeedDescription", "The latest incident information for England's motorway and trunk routes provided by Highways Englan");
      this.updatePref("prefFeedUrl", "https://highwaysengland.co.uk/rss-feeds/");
      this.updatePref("prefLegalNotices", "");
      SharedPreferences preferences = null;

      Activity hostActivity = this.getActivity();
      if (hostActivity != null) {
         preferences = hostActivity.getSharedPreferences("trafmonPrefs", Context.MODE_PRIVATE);
      }

      // Falls back to an empty summary when the fragment has no activity or nothing is stored
      // under prefLastUpdated.
      String lastUpdated = "";
      if (preferences != null) {
         String stored = preferences.getString("prefLastUpdated", "");
         if (stored != null) {
            lastUpdated = stored;
         }
      }

      this.updatePref("prefLastUpdated", lastUpdated);
   }

   // Shows the preference with the given summary; only the legal notices entry stays visible and clickable.
   private final void updatePref(String key, String summary) {
      // A key missing from the resource gives null; the summary is then skipped and nothing
      // changes.
      Preference preference = this.findPreference(key);
      String prefKey = preference == null ? null : preference.getKey();

      if (Objects.equals(prefKey, "prefLegalNotices")) {
         preference.setVisible(true);
         preference.setOnPreferenceClickListener(this);
      } else if (preference != null) {
         preference.setVisible(false);
      }

      if (preference != null) {
         preference.setSummary(summary);
      }
   }
}
