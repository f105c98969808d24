/*
 * Gathers experiment ids into one list. collectExperimentIds reads a string for each flag in
 * experimentIds through zzay.zzc().a, keeping only non-empty results, then appends module ids
 * gathered by mk.i from a g_2 entry and 21 ExperimentFlags fields in a fixed order. The listeners
 * and flags collections are not read here.
 */
package ads.runtime;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Response {
   /**
    * The three collections are final but mutable; callers fill them before collection runs.
    */
   public final Collection listeners = new ArrayList<>();
   public final Collection experimentIds = new ArrayList<>();
   public final Collection flags = new ArrayList<>();

   /**
    * Returns a new list each call: non-empty flag strings first, in collection order, then every
    * id mk.i put in moduleIds.
    */
   public final List collectExperimentIds() {
      ArrayList ids = new ArrayList<>();
      // Each element of experimentIds must be a Flag, and its value must be a String, or the casts
      // throw ClassCastException.
      for (Flag flag : (Collection<Flag>)this.experimentIds) {
         String id = (String)zzay.zzc().a(flag);
         // TextUtils.isEmpty treats null as empty, so flags with no value are dropped rather than
         // added as null.
         if (!TextUtils.isEmpty(id)) {
            ids.add(id);
         }
      }

      ArrayList moduleIds = new ArrayList<>();
      // The g_2 entry is read with an empty-string default for the named key.
      com.google.android.gms.internal.ads.mk.i(moduleIds, com.google.android.gms.internal.ads.g_2.e("gad:dynamite_module:experiment_id", ""));
      // ExperimentFlags are passed in an order that is not their numeric one; the appended ids
      // follow the calls as written.
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.firstExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.secondExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.thirdExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.fourthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.fifthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.twentyFirstExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.sixthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.thirteenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.fourteenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.fifteenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.sixteenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.seventeenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.eighteenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.nineteenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.twentiethExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.seventhExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.eighthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.ninthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.tenthExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.eleventhExperiment);
      com.google.android.gms.internal.ads.mk.i(moduleIds, ExperimentFlags.twelfthExperiment);
      // Module ids go after the flag-derived ids, so ids from experimentIds always come first.
      ids.addAll(moduleIds);
      return ids;
   }
}
