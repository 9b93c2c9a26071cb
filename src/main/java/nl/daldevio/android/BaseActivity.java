package nl.daldevio.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import nl.daldevio.android.menu.MenuFragment;
import nl.daldevio.android.menu.MenuListAdapter;

/**
 * Base for the activities that show the menu in a navigation drawer. The layout holds the drawer with the menu, the
 * content frame and, on large screens, the secondary frame. Selecting a menu item is left to the subclass.
 */
public abstract class BaseActivity extends AppCompatActivity implements MenuFragment.OnMenuItemSelectedListener {

	protected DrawerLayout drawerLayout;
	protected ActionBarDrawerToggle drawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Both description strings of the toggle use app_name. The toggle makes the toolbar's
		// navigation icon open and close the drawer.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
		drawerLayout.addDrawerListener(drawerToggle);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// This runs only on first creation. After a restart the fragment manager restores the menu
		// fragment itself, so the item it showed is not selected again.
		if (savedInstanceState == null) {
			// The menu selects the item passed in the intent (or the home item) once it is created
			Bundle arguments = new Bundle();
			// The extra must be a MenuItem2 or absent; any other serializable value throws
			// ClassCastException here.
			MenuListAdapter.MenuItem2 item = (MenuListAdapter.MenuItem2) getIntent().getSerializableExtra("nl.daldevio.menu.item");
			arguments.putSerializable("nl.daldevio.menu.item", item != null ? item : MenuListAdapter.MenuItem2.Home);
			// The source tells the menu fragment that this selection comes from the activity's
			// creation.
			arguments.putString("nl.daldevio.menu.source", "create");

			MenuFragment menuFragment = new MenuFragment();
			menuFragment.setArguments(arguments);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.menu_frame, menuFragment);
			transaction.commit();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after the drawer state is restored, so the toggle icon matches an open or
		// closed drawer.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Launched again (see {@link MainActivity#launch}) with a menu item to select.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This makes later getIntent() calls return this intent rather than the one the activity
		// was created with.
		setIntent(intent);

		MenuListAdapter.MenuItem2 item = (MenuListAdapter.MenuItem2) intent.getSerializableExtra("nl.daldevio.menu.item");
		// An intent without an item leaves the current section as it is.
		if (item != null) {
			Log.d("BaseActivity", "New intent selects menu item " + item);
			selectMenuItem(item, null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button toggles the drawer instead of navigating up, and returning true consumes
		// the click.
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handle a click on an action bar item that is not the home (drawer) button.
	 */
	public boolean onMenuItemClicked(MenuItem item) {
		// This skips this class's onOptionsItemSelected, so the home button is never handled here
		// as a drawer toggle.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onMenuItemSelected(MenuListAdapter.MenuItem2 item) {
		// A selection from the drawer passes no arguments to the section's fragment.
		selectMenuItem(item, null);
	}

	/**
	 * Show the section of the given menu item in the content frame.
	 *
	 * @param item the menu item
	 * @param args arguments passed to the fragment of the section, may be null
	 */
	public abstract void selectMenuItem(MenuListAdapter.MenuItem2 item, Bundle args);

}
