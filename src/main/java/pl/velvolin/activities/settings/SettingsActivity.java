package pl.velvolin.activities.settings;

/**
 * The settings screen; each country app supplies its title and settings fragment.
 */
public abstract class SettingsActivity extends BaseBackActivity {
}
