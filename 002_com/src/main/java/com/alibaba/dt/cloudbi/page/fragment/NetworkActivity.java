/*
 * Screen where a button sends an HTTPS request through Retrofit with a Fastjson converter. A reply
 * logs whether cookie headers were sent or received, starts MainActivity and shows the Set-Cookie
 * header. A failure shows the error message instead.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.biz.services.SampleHttpsService;
import com.alibaba.dt.cloudbi.page.biz.bo.HttpsResponse;
import com.alibaba.dt.cloudbi.site.activity.MainActivity;
import com.alibaba.dt.util.network.converter.FastjsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetworkActivity extends AppCompatActivity {
    private Button reStartBtn;
    private TextView responseText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        responseText = (TextView)findViewById(R.id.response_content);
        reStartBtn = (Button)findViewById(R.id.restart_request);
        reStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartRequest();
            }
        });
    }

    private void restartRequest() {
        // A new client and Retrofit instance are built on every tap, each with its own connection
        // pool and no added interceptors.
        OkHttpClient client = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.github.com")
                .client(client).addConverterFactory(FastjsonConverterFactory.create()).build();

        SampleHttpsService service = retrofit.create(SampleHttpsService.class);
        Call<HttpsResponse> res2 = service.httpsRequest("sample-user");
        // enqueue runs the call off the main thread. On Android, Retrofit delivers both callbacks
        // on the main thread, so they can update views.
        res2.enqueue(new Callback<HttpsResponse>() {
            @Override
            public void onResponse(Call<HttpsResponse> call, Response<HttpsResponse> response) {
                // Only the presence of the cookie headers is logged, not their values.
                Log.e("HttpsResponse", "+ Cookie present: " + (call.request().headers().get("Cookie") != null));
                Log.e("AuthorInterceptor","+ Cookie present: " + (response.headers().get("Set-Cookie") != null));
                Intent intent = new Intent( getBaseContext(),MainActivity.class);
                // The activity is started from the base context rather than the activity itself,
                // and Android requires the new-task flag for that.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                getBaseContext().startActivity( intent );
                String cookie = response.headers().get("Set-Cookie");
                responseText.setText(cookie);
            }

            @Override
            public void onFailure(Call<HttpsResponse> call, Throwable t) {
                Log.e("HttpsResponse", "request failed", t);
                // String.valueOf turns a null message into the text "null".
                responseText.setText(String.valueOf(t.getMessage()));
            }
        });
    }
}
