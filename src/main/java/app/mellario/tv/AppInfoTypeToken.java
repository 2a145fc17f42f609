/*
 * Captures the AppInfoModel generic type so Gson can deserialize into it.
 */
package app.mellario.tv;

import app.mellario.tv.models.AppInfoModel;

import com.google.gson.reflect.TypeToken;

class AppInfoTypeToken extends TypeToken<AppInfoModel> {
    public AppInfoTypeToken() {}
}
