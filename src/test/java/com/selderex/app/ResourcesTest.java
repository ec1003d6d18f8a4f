/*
 * Robolectric tests that load the app's packaged resources and check launcher metadata, theme and
 * splash screen attributes, dev server settings, and that bundled drawables and raw fonts hold
 * valid data. Every test reads through the shared app and res fields. The attr helper builds a
 * fresh theme on each call, so a style applied for one check never affects another.
 */
package com.selderex.app;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Resolves with resolveRefs set to false, so an attribute that points at a resource yields that
   * resource's id (for example R.color.colorPrimary) rather than the final color; the assertTrue
   * fails the test when the style neither defines nor inherits the attribute.
   */
  private int attr(int style, int attr) {
    var theme = res.newTheme();
    theme.applyStyle(style, true);
    var value = new TypedValue();
    assertTrue(theme.resolveAttribute(attr, value, false));
    return value.data;
  }

  @Test
  public void launcherIdentity() {
    var info = app.getApplicationInfo();
    assertEquals("Selderex", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
    assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
  }

  @Test
  public void appTheme() {
    assertEquals(R.color.colorPrimary, attr(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals(R.drawable.rn_edit_text_material, attr(R.style.AppTheme, android.R.attr.editTextBackground));
    // A boolean attribute set to false resolves to data 0.
    assertEquals(0, attr(R.style.AppTheme, android.R.attr.windowActionBar));
  }

  @Test
  public void splashScreen() {
    int style = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.splashscreen_background, attr(style, android.R.attr.windowSplashScreenBackground));
    assertEquals(0xffffffff, res.getColor(R.color.splashscreen_background, null));
    assertEquals(R.drawable.splashscreen_logo, attr(style, android.R.attr.windowSplashScreenAnimatedIcon));
    assertEquals(R.color.colorPrimary, attr(style, android.R.attr.colorPrimary));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
  }

  @Test
  public void devServerAddress() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void navigationIcons() throws Exception {
    for (var f : R.drawable.class.getFields()) {
      // Only ids generated from node_modules assets are checked.
      if (!f.getName().startsWith("node_modules")) continue;
      assertEquals(f.getInt(null), res.getIdentifier(f.getName(), "drawable", app.getPackageName()));
      // decodeResource returns null for data it cannot decode, so a bad image fails here with an
      // exception.
      assertTrue(BitmapFactory.decodeResource(res, f.getInt(null)).getWidth() > 1);
    }
  }

  @Test
  public void iconFonts() throws Exception {
    for (var f : R.raw.class.getFields()) {
      if (!f.getName().startsWith("node_modules")) continue;
      try (var in = res.openRawResource(f.getInt(null))) {
        // The bytes 00 01 00 00 are the TrueType sfnt version header.
        assertArrayEquals(new byte[] {0, 1, 0, 0}, in.readNBytes(4));
      }
    }
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      String prefix = "com.selderex.app:" + type.getSimpleName() + "/";
      for (var f : type.getFields()) {
        // Style fields use underscores where resource names use dots, so Theme_App_SplashScreen
        // becomes Theme.App.SplashScreen.
        String name = type == R.style.class ? f.getName().replace('_', '.') : f.getName();
        assertEquals(prefix + name, res.getResourceName(f.getInt(null)));
      }
    }
  }
}
