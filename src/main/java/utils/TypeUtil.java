/*
 * For Foo extends Base<String, Integer> it returns [String, Integer]. It returns null when the
 * direct superclass is not parameterized.
 */
package utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtil {
	public static Type[] getParameterizedType(Class<?> klass) {
		Type type = klass.getGenericSuperclass();
		// 父类不是泛型类型时返回null
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		return ((ParameterizedType) type).getActualTypeArguments();
	}
}
