/*
 * Takes a snapshot of a model's fields in the constructor and returns the value stored under the
 * key age.
 */
package com.garlario.travel.common.model;

import java.util.HashMap;

public class ModelMethod<T extends BaseModel> {
     private   HashMap<String, Object>  hashMap;

    public ModelMethod(T model) {
        try{
            hashMap=model.get(model);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public Object get(){

        // Returns null when the model declares no age field.
        return hashMap.get("age");
    }
}
