/*
 * Reads the server's JSON replies, whose payload sits under "data". The static helpers pull data
 * out as text and give it to Gson as one object or a list. An instance keeps the parsed reply,
 * files data into dataJA, dataS or dataJson by its type, and answers the success, session and
 * message checks. TOkHttpUtils builds one per reply through the String constructor.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonUtils {
	private JSONObject jsonObject;
	private String response;
	public JSONArray dataJA;
	public String dataS;
	public JSONObject dataJson;
	/**
	 * When parseJsonArrayToBean is given a null list, the list it returns is this one, so a later
	 * initData on the same instance also clears the caller's list.
	 */
	public ArrayList temp_list;

	/**
	 * Leaves jsonObject null, so initData must run before isSuccess, validSession or message.
	 */
	public ParseJsonUtils(){
		
	}
	/**
	 * If s_result is not JSON, it is read as an empty reply: isSuccess gives false, validSession
	 * true and message "null".
	 */
	public ParseJsonUtils(String s_result) {
			try {
				jsonObject = new JSONObject(s_result);
				// Without a data key only jsonObject is set and response stays null, so
				// parseJsonArrayToBean then returns null. A JSON null data value matches none of
				// the three types.
				if(jsonObject.has("data")){
					response = s_result;
					if(temp_list!=null){
						temp_list.clear();
					}

					if(jsonObject.get("data") instanceof JSONArray){
						dataJA = jsonObject.getJSONArray("data");
					}

					if(jsonObject.get("data") instanceof String){
						dataS = jsonObject.getString("data");
					}

					if(jsonObject.get("data") instanceof JSONObject){
						dataJson = jsonObject.getJSONObject("data");
					}
				}
			} catch (JSONException e) {
				jsonObject = new JSONObject();
				e.printStackTrace();
			}
			}

	/**
	 * 返回一个需要解析的对象实体
	 * @param s_response
	 * @param class_name
	 * @param <T>
	 * @return
	 */
	public static <T> T fromJsonToObject(String s_response, Class<T> class_name){
		Gson gson = new Gson();
		return gson.fromJson(parseData(s_response), class_name);
	}

	/**
	 * 解析data数组或对象
	 * @param responseDocument
	 * @return
	 */
	private static String parseData(String responseDocument) {
		// Returns null when data is missing, because the JSONException is caught, or when data is
		// a string, number, boolean or null.
		String s_result = null;
		try {
			JSONObject fullObject = new JSONObject(responseDocument);
			if(fullObject.get("data") instanceof JSONArray){
			s_result = fullObject.getJSONArray("data").toString();
			}else if(fullObject.get("data") instanceof JSONObject){
			s_result = fullObject.getJSONObject("data").toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s_result;

	}

	/**
	 * object解析
	 * @param response
	 * @param tClass
	 * @param <T>
	 * @return
     */
	public static <T>T toObject(String response, Class<T> tClass){
		// Unlike fromJsonToObject, this maps the whole reply, not its data field.
		return new Gson().fromJson(response, tClass);
	}


	/**
	 * 解析字符串中的jsonobject拿出需要的字符串
	 * @param s_response
	 * @param string_name
     * @return
     */
	public static String fromJsonToString(String s_response, String string_name){
		String result = "";
		try {
			// A data array or a missing key raises JSONException and leaves the result as the
			// empty string.
			JSONObject jsonObject = new JSONObject(parseData(s_response));
			result = jsonObject.getString(string_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 返回一个集合的实体类
	 * @param responseDocument
	 * @param tClass
	 * @param <T>
	 * @return
     */
	public static <T> ArrayList<T> fromJsonToList(String responseDocument,Class<T> tClass){
		// Returns null when data is neither an array nor an object, and an empty list when data is
		// [].
		ArrayList<T> mList = new ArrayList<>();
		if(parseData(responseDocument) != null ){
		JsonArray array = new JsonParser().parse(parseData(responseDocument)).getAsJsonArray();
		Gson mGson = new Gson();
			for (JsonElement elem : array) {
				mList.add(mGson.fromJson(elem, tClass));
			}
		}else {
			mList = null;
		}
		return mList;
	}


	/**
	 * json字符串解析
	 * @param responseDocument
	 * @throws JSONException
     */
	public void initData(String responseDocument) throws JSONException {
			// Unlike the constructor, this throws JSONException for text that is not JSON or has
			// no data key, after response has already been replaced. Fields for types that data no
			// longer has keep their earlier values.
			response = responseDocument;
			if (temp_list != null) {
				temp_list.clear();
			}
			jsonObject = new JSONObject(response);
			if (jsonObject.get("data") instanceof JSONArray) {
				dataJA = jsonObject.getJSONArray("data");
			}
			if (jsonObject.get("data") instanceof String) {
				dataS = jsonObject.getString("data");
			}
			if (jsonObject.get("data") instanceof JSONObject) {
				dataJson = jsonObject.getJSONObject("data");
			}
	}

	/**
	 * token is a Gson Type for the list, such as one from a TypeToken. The parsed items are
	 * appended to arrayList, or returned as a new list when arrayList is null.
	 */
	public ArrayList parseJsonArrayToBean(Type token, ArrayList arrayList) throws JSONException {
		if (response != null && dataJA != null) {
			temp_list = new Gson().fromJson(dataJA.toString(), token);
			LogUtils.i("ParseJsonUtils",  "dataJA" + dataJA.toString());
			if (arrayList != null) {
				arrayList.addAll(temp_list);
			} else {
				arrayList = temp_list;
			}
		} else
			arrayList = null;
		return arrayList;
	}

	/**
	 * Returns false when data was not an array. For an empty array isNull(0) is true, because an
	 * index with no value counts as null.
	 */
	public boolean isNull() {
		if (dataJA == null)
			return false;
		else
			return dataJA.isNull(0);
	}

	public boolean isSuccess() {
		boolean b_result = false;
		try {
			// A missing success key, or one that cannot be read as a boolean, yields false.
			b_result = jsonObject.getBoolean("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b_result;
	}

		public boolean validSession() {
			String error_code = null;
			try {
				error_code = jsonObject.getString("errcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only an errcode equal to this one code marks the session invalid; a missing errcode
			// counts as valid.
			return !"EGG0201".equals(error_code);
		}

		public void changeSession(Context context) {
			String app_session = null;
			try {
				if (dataJson != null)
					app_session = dataJson.get("app_session").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.e("app_session", app_session != null ? "received" : "null");
			if (app_session != null) {
				SPConfigUtils.remove(context, "app_session");
				SPConfigUtils.put(context, "app_session", app_session);
			}
		}

		public String message() {
			String msg = null;
			try {
				msg = jsonObject.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing message key becomes the string "null" through the concatenation.
			return ""+msg;
		}
}
