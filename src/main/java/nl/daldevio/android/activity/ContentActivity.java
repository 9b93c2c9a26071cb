/*
 * Hosts one fragment chosen by class name. start launches this activity for a result and passes
 * the fragment's class name as the "fragment" extra. onCreate builds that fragment through
 * FragmentFactory and adds it to the container.
 */
package nl.daldevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import nl.daldevio.android.R;

public class ContentActivity extends AppCompatActivity {

	public static void start(Fragment startFragment, Class<? extends Fragment> fragmentClass) {
		Intent intent = new Intent(startFragment.getActivity(), ContentActivity.class);
		intent.putExtra("fragment", fragmentClass.getName());
		// The result goes back to startFragment's onActivityResult with request code 12.
		startFragment.startActivityForResult(intent, 12);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Runs only on first creation, because after recreation the fragment manager restores the
		// fragment itself, and adding it again would give two copies.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment contentFragment = FragmentFactory.createFragment(getIntent().getExtras().getString("fragment"));
			// The whole extras bundle becomes the fragment's arguments, including the "fragment"
			// key.
			contentFragment.setArguments(getIntent().getExtras());
			ft.add(R.id.container, contentFragment);
			ft.commit();
		}
	}
	
	@Override
    public void onBackPressed()
    {
		// getBoolean gives false when the extra is absent, so normal back handling applies unless
		// the launcher set "backfinish". In that case the activity finishes with RESULT_CANCELED
		// and returns "backfinish" = true.
		if(this.getIntent().getExtras().getBoolean("backfinish")){
			Intent intent = new Intent();
			intent.putExtra("backfinish", true);
			setResult(RESULT_CANCELED, intent);
		    finish();
			return;
		}
        super.onBackPressed();
    }
}
