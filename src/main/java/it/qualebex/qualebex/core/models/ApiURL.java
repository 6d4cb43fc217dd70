/*
 * Holds a base URL plus an ordered list of name/value parameters, and parse renders them as a
 * query string. Instances come from a string, from JSON with url and parameters keys, or from a
 * Parcel. setParameter keeps names unique by overwriting values, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.rest.APICtrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a web service URL with its query parameters
 */
public class ApiURL implements Parcelable {

	/**
	 * urlBase is concatenated directly, so it needs a trailing slash: base/ with id 7 gives
	 * base/item/show?id=7 after parse.
	 */
	public static ApiURL getArticleUrl(final String id_article, final String urlBase) {

		final ApiURL apiURL = new ApiURL(urlBase + "item/show");
		apiURL.setParameter(new Parameter("id", id_article));
		return apiURL;
	}

	public ArrayList parameters;
	public String baseUrl;

	/**
	 * Constructor by {@link android.os.Parcel}
	 */
	public ApiURL(final Parcel in) {

		baseUrl = in.readString();
		// The read order matches writeToParcel: base URL first, then the typed parameter list.
		parameters = in.createTypedArrayList(Parameter.CREATOR);
	}

	public ApiURL(final String baseUrl) {

		this.baseUrl = baseUrl;
		this.parameters = new ArrayList<>();
	}

	public ApiURL(final String baseUrl, final Parameter parameter) {

		this.baseUrl = baseUrl;
		this.parameters = new ArrayList<>();
		this.parameters.add(parameter);
	}

	public ApiURL(final JSONObject jsonObject) throws JSONException {

		// getString and getJSONArray throw JSONException when url or parameters is missing, so the
		// constructor fails instead of returning a half-built instance.
		this(jsonObject.getString("url"));
		final JSONArray arrayParams = jsonObject.getJSONArray("parameters");

		for (int i = 0; i < arrayParams.length(); ++i) {

			this.parameters.add(new Parameter(arrayParams.getJSONObject(i)));
		}
	}

	public String parse() {

		final StringBuilder completeUrl = new StringBuilder().append(this.baseUrl);

		// The first parameter gets ? and later ones get &; for example name with value /x, then p
		// with value b, gives base?name=x&p=b.
		for (int i = 0; i < this.parameters.size(); ++i) {

			completeUrl.append(i == 0 ? "?" : "&");
			completeUrl.append(((Parameter) this.parameters.get(i)).name)
				.append("=")
				.append(((Parameter) this.parameters.get(i)).value.replaceFirst("/", ""));
		}

		// Only spaces are encoded, and across the whole string including the base URL; other
		// characters pass through as they are.
		return completeUrl.toString().replaceAll(" ", "%20");
	}

	public void setParameter(Parameter newPar) {

		// Creates the list on demand so the method works even when parameters is null.
		if (this.parameters == null) this.parameters = new ArrayList < > ();

		for (Parameter p : (ArrayList<Parameter>) this.parameters) {

			// Names match case-sensitively; on a match the value is replaced in place and the
			// parameter keeps its position, otherwise the new parameter is appended.
			if (p.getName().equals(newPar.getName())) {

				p.value = newPar.value;
				return;
			}
		}

		this.parameters.add(newPar);
	}

	public String getApiBaseURL() {

		return APICtrl.getBaseUrl(this.baseUrl);
	}

	/**
	 * Returns the backing list itself, so changes made through it alter this URL.
	 */
	public List<Parameter> getParameters() {

		return this.parameters;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {

		out.writeString(this.baseUrl);
		out.writeTypedList(this.parameters);
	}

	/**
	 * {@link Creator} implementation needed to allow
	 * {@link ApiURL} to be parceled
	 */
	public static final Creator<ApiURL> CREATOR = new Creator<ApiURL>() {

		@Override
		public ApiURL createFromParcel(final Parcel source) {

			return new ApiURL(source);
		}

		@Override
		public ApiURL[] newArray(final int size) {

			return new ApiURL[size];
		}

	};

	public static class Parameter implements Parcelable {

		public String value;
		public final String name;

		public Parameter(final Parcel in) {

			this.name = in.readString();
			this.value = in.readString();
		}

		public Parameter(final String key, final String value) {

			this.name = key;
			this.value = value;
		}

		public Parameter(final JSONObject jsonObject) {

			try {
				this.name = jsonObject.getString("name");
				this.value = jsonObject.getString("value");
			} catch (JSONException e) {
				// Throws the JSONException itself for a missing name or value, even though this
				// constructor declares no checked exception.
				throw sneakyThrow(e);
			}
		}

		public String getName() {

			return this.name;
		}

		public String getValue() {

			return this.value;
		}

		@Override
		public int describeContents() {

			return 0;
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {

			out.writeString(this.name);
			out.writeString(this.value);
		}

		public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {

			@Override
			public Parameter createFromParcel(final Parcel source) {

				return new Parameter(source);
			}

			@Override
			public Parameter[] newArray(final int size) {

				return new Parameter[size];
			}

		};

		// Rethrows a checked exception without wrapping it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {

			throw (T) thrown;
		}

	}

}
