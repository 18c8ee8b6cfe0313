package pl.sybebex.flashlight;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Menu listener; picks one of options (skins/help etc.)
 */
class MainMenuItemClickListener implements PopupMenu.OnMenuItemClickListener { public boolean onMenuItemClick(MenuItem item) { switch (item.getItemId()) { case R.id.menu_tutorial: { activity.scheduleTutorial(); break; } case R.id.menu_skins: { final Intent skinsIntent = new Intent(Intent.ACTION_VIEW); skinsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); skinsIntent.setClassName(activity.getApplicationContext(), SkinsActivity.class.getName()); activity.startActivityForResult(skinsIntent, 666); break; } case R.id.menu_dialog: { activity.showAboutDialog(); break; } } return true; } final MainActivity activity; MainMenuItemClickListener(MainActivity activity) { this.activity = activity; } }
