package app.navigation;

import android.app.Activity;
import android.content.Intent;

import app.core.ReflectLoader;

import app.controller.PageParams;

/**
 * Default navigator built on the base navigator
 */
public class DefaultNavigator extends BaseNavigator {
	/**
     * current singleton instance
     */
	private static DefaultNavigator instance = null;

	public DefaultNavigator()
	{
		DefaultNavigator.instance = this;
	}

	public static DefaultNavigator getInstance()
	{
		if (instance == null) {
            synchronized (DefaultNavigator.class) {
                if (instance == null) {
                    instance = new DefaultNavigator();
                }
            }
        }

		return instance;
	}

	/**
	 * core page open
	 * @param targetActivityIdx activity index
	 * @param actionType action type
	 * @param caller caller Activity
	 * @param aniType animation type
	 * @param parameters page parameters
	 */
	@Override
	public void openPage(int targetActivityIdx, int actionType, Activity caller, String aniType, PageParams parameters)
    {
		super.navigate(null, targetActivityIdx, actionType, caller, aniType, parameters);
    }

	/**
	 * open page by class name
	 * @param targetActivityIdx activity index
	 * @param actionType action type
	 * @param caller caller Activity
	 * @param aniType transition type
	 * @param parameters page params
	 * @param targetActivityClassName class name
	 */
	@Override
	public void openPageByName(int targetActivityIdx, int actionType, Activity caller, String aniType, PageParams parameters, String targetActivityClassName) {
		super.navigate(
				new Intent(caller, ReflectLoader.findClass(caller.getApplicationContext(), targetActivityClassName)),
				targetActivityIdx,
				actionType,
				caller,
				aniType,
				parameters);
	}
}
