/*
 * Turns a stored language preference into a java.util.Locale and, on Android API 24 and up, wraps
 * a Context so its resources use that locale. attachBaseContext is the entry point. It checks the
 * SDK level and either returns the context unchanged or calls updateResources. updateResources
 * gets the locale from getSetLocale and builds a new configuration context. getSetLocale reads the
 * "language" key through PrefUtil with the BleApp instance and maps the value through a chain of
 * exact string comparisons.
 */
package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.hf.ble_ligh.BleApp;

import java.util.Locale;

/**
 * Has no fields, so instances hold no state and every call rereads the preference.
 */
public class LanguageUtils {

	/**
	 * Returns the context the caller should install as its base; below API 24 the caller's own
	 * context comes back untouched, so the stored language is not applied through this path there.
	 */
	public Context attachBaseContext(Context context) {
		 if (Build.VERSION.SDK_INT >= 24) {
			 return updateResources(context);
		 }
		 return context;
	 }

	@TargetApi(Build.VERSION_CODES.N)
	private Context updateResources(Context context) {
		
		Resources resources=context.getResources();
		// The locale is resolved on every call, so a changed preference takes effect the next time
		// a context is wrapped.
		Locale locale=getSetLocale();
		Configuration configuration=resources.getConfiguration();
		configuration.setLocale(locale);
		// Sets a one-entry LocaleList as well as the single locale, so the first entry of the list
		// matches the chosen locale.
		configuration.setLocales(new LocaleList(locale));
		// Only the context returned by createConfigurationContext carries the new configuration,
		// which is why the method returns it rather than relying on the argument.
		context=context.createConfigurationContext(configuration);
		return context;
	}

	public Locale getSetLocale() {
		Locale locale;
		// A missing "language" value yields "simple_chinese", so with nothing stored the method
		// resolves to Locale.SIMPLIFIED_CHINESE.
		String string=PrefUtil.getStringValue(BleApp.getInstance(), "language", "simple_chinese");
		// Keys are matched exactly and case-sensitively. For example, "ko" gives a Locale with
		// language ko and country KR, while "korean" gives Locale.KOREAN with no country, so the
		// two keys produce different Locale objects.
		if (string.equals("ko")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("ko","KR");
			} else {
				locale=new Locale("ko","KR");
			}
		}
		else if (string.equals("simple_chinese")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=Locale.SIMPLIFIED_CHINESE;
			} else {
				locale=Locale.SIMPLIFIED_CHINESE;
			}
		}
		else if (string.equals("traditional_chinese")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=Locale.TRADITIONAL_CHINESE;
			} else {
				locale=Locale.TRADITIONAL_CHINESE;
			}
		} 
		else if (string.equals("english")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=Locale.ENGLISH;
			} else {
				locale=Locale.ENGLISH;
			}
		}
		else if (string.equals("japanese")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=Locale.JAPANESE;
			} else {
				locale=Locale.JAPANESE;
			}
		}

		else if (string.equals("german")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=Locale.GERMAN;
			} else {
				locale=Locale.GERMAN;
			}
		}

		else if (string.equals("french")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=Locale.FRENCH;
			} else {
				locale=Locale.FRENCH;
			}
		}

		else if (string.equals("ru")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Builds language and country explicitly, e.g. "ru" becomes a Locale with language
				// ru and country RU.
				locale=new Locale("ru","RU");;
			} else {
				locale=new Locale("ru","RU");;
			}
		}

		else if (string.equals("es")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("es","ES");;
			} else {
				locale=new Locale("es","ES");;
			}
		}

		else if (string.equals("korean")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=Locale.KOREAN;;
			} else {
				locale=Locale.KOREAN;;
			}
		}

		else if (string.equals("ar")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("ar","rEG");;
			} else {
				locale=new Locale("ar","rEG");;
			}
		}

		else if (string.equals("pt")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("pt","rPT");;
			} else {
				locale=new Locale("pt","rPT");;
			}
		}

		else if (string.equals("th")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("th","rTH");;
			} else {
				locale=new Locale("th","rTH");;
			}
		}

		else if (string.equals("vi")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("vi","rVN");;
			} else {
				locale=new Locale("vi","rVN");;
			}
		}

		else if (string.equals("ne")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("ne","rNP");;
			} else {
				locale=new Locale("ne","rNP");;
			}
		}

		else if (string.equals("tr")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("tr","rTR");;
			} else {
				locale=new Locale("tr","rTR");;
			}
		}

		else if (string.equals("it")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("it","rIT");;
			} else {
				locale=new Locale("it","rIT");;
			}
		}

		else if (string.equals("uk")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("uk","rUA");;
			} else {
				locale=new Locale("uk","rUA");;
			}
		}

		else if (string.equals("tl")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("tl","rPH");;
			} else {
				locale=new Locale("tl","rPH");;
			}
		}

		else if (string.equals("et")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("et","rEE");;
			} else {
				locale=new Locale("et","rEE");;
			}
		}

		else if (string.equals("hi")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("hi","rIN");;
			} else {
				locale=new Locale("hi","rIN");;
			}
		}

		else if (string.equals("bn")) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				locale=new Locale("bn","rBD");;
			} else {
				locale=new Locale("bn","rBD");;
			}
		}

		else {
			// Any value that matches none of the keys falls back to simplified Chinese, the same
			// result as having no stored value.
			locale=Locale.SIMPLIFIED_CHINESE;
		}
		// Every branch of the chain assigns locale, and the chain ends in an else, so locale is
		// always assigned here.
		return locale;
	}
	
}
