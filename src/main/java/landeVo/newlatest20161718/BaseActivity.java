/*
 * Provides a shared frame for the app's screens. It sets the backactivity layout, replaces the
 * action bar with a custom view whose buttons and title are exposed as fields, and loads a banner
 * ad. Subclasses call super.onCreate first, then inflate their own layout into flContainer with
 * inflater and adjust fields such as action_title, back, save and share. Those fields are all null
 * until this onCreate has run.
 */
package landeVo.newlatest20161718;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends ActionBarActivity {

    /**
     * Set in onCreate; subclasses use this pair to place their own content inside the base layout.
     */
    public LayoutInflater inflater;
    public LinearLayout flContainer;
    /**
     * Views from the custom action bar, shared with subclasses, which hide or wire them as they
     * need.
     */
    ImageView back, save, share, setwall;
    TextView number, action_title;
    View extraview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backactivity);
        inflater = LayoutInflater.from(this);
        flContainer = (LinearLayout) findViewById(R.id.content_frame);
        ActionBar actionBar = getSupportActionBar();
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.actionbar, null);

        // MATCH_PARENT in both directions makes the custom view fill the whole action bar.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(p));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // The custom view's parent is cast to a support Toolbar. Zeroing its content insets
        // removes the default start gap, so the custom view begins at the bar's edge.
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
        extraview = mCustomView.findViewById(R.id.extraview);
        back = (ImageView) mCustomView.findViewById(R.id.back);
        save = (ImageView) mCustomView.findViewById(R.id.save);
        share = (ImageView) mCustomView.findViewById(R.id.share);
        setwall = (ImageView) mCustomView.findViewById(R.id.setwall);

        number = (TextView) mCustomView.findViewById(R.id.number);
        action_title = (TextView) mCustomView.findViewById(R.id.action_title);
        // The back button only finishes the current screen; subclasses that don't want it hide it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every screen built on this class loads its own banner request into adView1 from the base
        // layout.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdView adView1= (AdView) findViewById(R.id.adView1);
        adView1.loadAd(adRequest1);
    }

}
