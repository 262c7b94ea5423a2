/*
 * Finds the first type argument of the nearest parameterized superclass of a class, walking up the
 * hierarchy when a superclass is not generic.
 */
package df.jky.pda.router.net.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeUtil {

    public static Type getFirstParameterType(final Class<?> clz) {
        // 获取泛型参数的类型
        Type type = clz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // walk up the superclass chain
        Class<?> superClz = clz.getSuperclass();
        while (superClz != null) {
            type = superClz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            superClz = superClz.getSuperclass();
        }
        return null;
    }
}
