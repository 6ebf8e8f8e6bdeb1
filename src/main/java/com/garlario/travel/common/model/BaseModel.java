/*
 * Lets a model turn its own fields into a name-to-value map by reflection, logging each one, and
 * report its runtime class name.
 */
package com.garlario.travel.common.model;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BaseModel {
    public HashMap<String, Object> get(BaseModel model) throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InstantiationException {
        //获得类里面的属性数组
        Field[] fields = model.getClass().getDeclaredFields();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        for (Field field : fields) {
            // Needed so that private fields can be read; without it field.get throws
            // IllegalAccessException.
            field.setAccessible(true);
            hashMap.put(field.getName(), field.get(model));
            Log.e("genglq", "model Demo ---->" + field.getName() + ":" + field.get(model));
        }
        return hashMap;
    }

    /**
     * Returns the runtime subclass's fully qualified name, for example com.example.User for a User
     * instance, rather than BaseModel.
     */
    public String getName() {
        //获取对象对应类的名字
        return this.getClass().getName();
    }

}
