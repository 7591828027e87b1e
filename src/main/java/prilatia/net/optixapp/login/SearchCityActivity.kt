package prilatia.net.optixapp.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.geolocation.PlacesSearch

/** Finds a city by the start of its name; the picked one is the result (extra "city"). */
class SearchCityActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_city)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar(R.string.searchCity_title)

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        findViewById<ListView>(R.id.cityListView).apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CITY, adapter.getItem(position)))
                finish()
            }
        }
        findViewById<EditText>(R.id.searchEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                PlacesSearch.findCities(text.toString())
                    .addOnSuccessListener(this@SearchCityActivity) { adapter.clear(); adapter.addAll(it) }
                    .addOnFailureListener(this@SearchCityActivity, PlacesFailureListener)
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    companion object {
        const val EXTRA_CITY = "city"
    }
}
