/*
 * Reaches classes and public static members of the main module by name, so this code refers to
 * them only as strings. Property and class lookups return null when the target is absent. The
 * three call methods search for a public static method whose parameters accept the given arguments
 * and invoke it. They log any failure instead of throwing.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;

/** 按类名访问主工程（net.dravator.main）的类、静态属性与静态方法 */
public class Reflection {

	private static final String TAG = "Reflection";

	/** 类或属性不存在时返回 null */
	public static Object getStaticProperty(String className, String fieldName) {
		try {
			// get(null) reads a static field. Any exception, such as a missing class or a
			// non-static field, becomes null.
			return Class.forName(className).getField(fieldName).get(null);
		} catch (Exception e) {
			return null;
		}
	}

	/** 类不存在时返回 null */
	public static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (Exception e) {
			return null;
		}
	}

	/** 调用页面的静态启动方法：methodName(Context, Class, Bundle) 或 methodName(Context, Bundle) */
	public static void callLauncher(String className, String methodName, Context context, Bundle bundle) {
		try {
			Class<?> cls = Class.forName(className);
			// Example: if the class has launch(Context, Class, Bundle), the first search succeeds.
			// If only launch(Context, Bundle) exists, the first search returns false and the
			// second runs. If neither exists, nothing happens and nothing is logged.
			if (!callStatic(cls, methodName, context, cls, bundle)) {
				callStatic(cls, methodName, context, bundle);
			}
		} catch (Exception e) {
			// Exceptions thrown inside the invoked method arrive wrapped by invoke and are logged
			// here too.
			Log.e(TAG, className + "." + methodName, e);
		}
	}

	public static void callSkipToDetail(String className, String methodName, Context context, NewsModel newsModel) {
		try {
			callStatic(Class.forName(className), methodName, context, newsModel);
		} catch (Exception e) {
			Log.e(TAG, className + "." + methodName, e);
		}
	}

	public static void callSkipToTemplate(String className, String methodName, Context context,
			ShowLinkedModel model, int type) {
		try {
			callStatic(Class.forName(className), methodName, context, model, type);
		} catch (Exception e) {
			Log.e(TAG, className + "." + methodName, e);
		}
	}

	/** 找到参数个数与类型都匹配的公有静态方法并调用；没有时返回 false */
	private static boolean callStatic(Class<?> cls, String methodName, Object... args) throws Exception {
		// getMethods includes inherited public methods. The first matching method in its order is
		// the one called.
		for (Method method : cls.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers())
					|| types.length != args.length) {
				continue;
			}
			boolean match = true;
			// Stops checking at the first argument that does not fit.
			for (int i = 0; i < types.length && match; i++) {
				// A null argument fits any reference parameter but no primitive one.
				if (args[i] == null) {
					match = !types[i].isPrimitive();
				} else if (types[i] == int.class) {
					match = args[i] instanceof Integer;
				} else {
					match = types[i].isInstance(args[i]);
				}
			}
			if (match) {
				method.invoke(null, args);
				return true;
			}
		}
		return false;
	}
}
