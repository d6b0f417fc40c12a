/*
 * Renders single rows of MyFrameAdapter over a list whose positions 0 and 2 hold NativeAdItem
 * entries and whose position 1 holds a frame file name. Ads from either network are handed over
 * with setNativeAds, and their row positions with setNativePositions. The tests expect ads to
 * match those positions in list order. Each check builds one row by creating and binding a holder.
 * It then reads the row's visibility and its title and call-to-action texts.
 */
package com.example.photoeditorgroup4.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.photoeditorgroup4.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterWithNativeTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ArrayList<Object> frames = new ArrayList<>(Arrays.asList(
            new AdapterWithNative.NativeAdItem(), "frame_1.png", new AdapterWithNative.NativeAdItem()));
    private final MyFrameAdapter adapter = new MyFrameAdapter(activity, frames, position -> { },
            new AdapterWithNative.NativeAdSettings(), true);

    /**
     * Builds one row the way a RecyclerView would: it creates a holder for the row's view type,
     * then binds it at that position.
     */
    private View row(int position) {
        // A RecyclerView with a layout manager serves as the parent the row layout is inflated
        // against.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void ad_row_binds_the_headline_and_call_to_action_of_its_ad() {
        // Anonymous subclasses supply fixed texts for one ad of each network type.
        UnifiedNativeAd adMob = new UnifiedNativeAd() {
            public String getHeadline() { return "Pet food"; }
            public String getCallToAction() { return "Shop"; }
            public void destroy() { }
        };
        NativeAd audience = new NativeAd(activity, "") {
            public String getAdHeadline() { return "Cat toys"; }
            public String getAdCallToAction() { return "Install"; }
        };
        adapter.setNativeAds(List.of(adMob, audience));
        // The first ad goes to position 0 and the second to position 2, matching the expected rows
        // below.
        adapter.setNativePositions(List.of(0, 2));
        // Each entry holds a position, the expected headline and the expected call to action.
        for (String[] expected : new String[][]{{"0", "Pet food", "Shop"}, {"2", "Cat toys", "Install"}}) {
            View row = row(Integer.parseInt(expected[0]));
            assertEquals(View.VISIBLE, row.getVisibility());
            assertEquals(expected[1], ((TextView) row.findViewById(R.id.nativeAdTitle)).getText().toString());
            assertEquals(expected[2], ((TextView) row.findViewById(R.id.nativeAdCta)).getText().toString());
        }
    }

    @Test
    public void ad_row_without_an_ad_shows_nothing() {
        adapter.setNativePositions(List.of(0, 2));
        // No ads have been set yet, so the ad row at position 0 is hidden.
        assertEquals(View.GONE, row(0).getVisibility());
        // With one ad listed for two positions, the row at position 2 still shows nothing.
        adapter.setNativeAds(List.of(new NativeAd(activity, "")));
        assertEquals(View.GONE, row(2).getVisibility());
    }
}
