/*
 * Gson type token carrying the generic type List<CatchUpEpg> for deserialization.
 */
package app.mellario.tv.activities;

import app.mellario.tv.models.CatchUpEpg;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CatchUpEpgListType extends TypeToken<List<CatchUpEpg>> {
    public CatchUpEpgListType() {
    }
}
