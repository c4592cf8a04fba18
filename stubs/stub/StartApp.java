package stub;

import android.app.Activity;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavetia.express.ExpressMainTabActivity;
import com.quavetia.express.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in start: Robolectric is the app's host here, so this starts the server stand-in, launches
 * ExpressMainTabActivity in Robolectric, as a launcher would, and prints the tabs and the screen
 * the first tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ExpressServer.start();
		ExpressMainTabActivity main = Robolectric.buildActivity(ExpressMainTabActivity.class).setup().get();
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab " + i + ": " + ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText());
		}
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		System.out.println("showing " + shown.getClass().getSimpleName() + ": "
				+ ((TextView) shown.findViewById(R.id.navigationBar).findViewById(R.id.title)).getText());
	}
}
