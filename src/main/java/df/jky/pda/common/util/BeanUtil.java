/*
 * Copies field values by reflection from one object to another, matching fields by name only.
 */
package df.jky.pda.common.util;

import df.jky.pda.router.util.LogUtil;

import java.lang.reflect.Field;

public class BeanUtil {

    /**
     * 将bean的内容拷贝到另一个bean
     * <p>
     * 注意：只复制属性名相等的数据，并无进行类型检查
     *
     * @param tar 目标Bean
     * @param src 原Bean
     */
    public static void copy(Object tar, Object src) {
        Class scrCls = src.getClass();
        // getDeclaredFields and getDeclaredField see only fields declared on the class itself, so
        // inherited fields on either side are not copied.
        Field[] fields = scrCls.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                Field tarField = tar.getClass().getDeclaredField(field.getName());
                tarField.setAccessible(true);
                tarField.set(tar, field.get(src));
            } catch (Exception e) {
                LogUtil.v(field.getName() + "该属性在" + tar.getClass().getSimpleName() + "中没有找到，所以跳过改属性复制");
            }
        }
    }
}
