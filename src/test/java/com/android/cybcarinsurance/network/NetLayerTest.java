package com.android.cybcarinsurance.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.cybcarinsurance.models.CityRuleList;
import com.android.cybcarinsurance.models.QuotesMyCarModel;
import com.android.cybcarinsurance.models.car.CarMasterModel;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.engine.VAOCityNetEngine;
import com.android.cybcarinsurance.network.engine.car.CarMasterNetEngine;
import com.android.cybcarinsurance.network.engine.car.SubmitAskPriceInfoNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.AskPriceResultData;
import com.android.cybcarinsurance.network.resultdata.car.CarMasterResultData;
import com.android.cybcarinsurance.network.task.NetTask;

import cybstub.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
	private BackendServer mServer;
	private Context mContext;

	@Before
	public void setUp() throws Exception {
		mServer = new BackendServer(0);
		mServer.start();
		BackendServer.useInApp(mServer);
		mContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** Runs the engine through a NetTask and returns the outcome the listener heard on the main thread. */
	private String run(BaseNetEngine engine) throws InterruptedException {
		final String[] outcome = new String[1];
		NetTask task = new NetTask(mContext, engine, 7);
		task.setListener(new NetTask.NetTaskListener() {
			public void onTaskRunSuccessful(int tag, BaseNetEngine e) {
				outcome[0] = "ok" + tag;
			}

			public void onTaskRunError(int tag) {
				outcome[0] = "error" + tag;
			}

			public void onTaskRunCanceled(int tag) {
				outcome[0] = "canceled" + tag;
			}
		});
		new Thread(task).start();
		for (int i = 0; i < 250 && outcome[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return outcome[0];
	}

	private static String names(List<CarMasterModel> list) {
		StringBuilder sb = new StringBuilder();
		for (CarMasterModel m : list) {
			sb.append(m.getType()).append(m.getName()).append(m.getBelongTo()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void brandIndexComesFromCacheWhenNothingChanged() throws Exception {
		CarMasterNetEngine first = new CarMasterNetEngine(mContext, "1");
		assertEquals("ok7", run(first));
		String expected = "0热门品牌0 2奥迪0 2宝马0 2大众0 0A4 1奥迪4 0B6 1宝马6 1比亚迪6 0D9 1大众9";
		assertEquals(expected, names(((CarMasterResultData) first.getResultData()).getResultList()));

		// 改写缓存：服务器答“没有变化”时，列表只能来自缓存
		File cache = new File(mContext.getFilesDir(), "cache_car_master");
		String xml = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
		Files.write(cache.toPath(), xml.replace("比亚迪", "缓存").getBytes(StandardCharsets.UTF_8));
		CarMasterNetEngine second = new CarMasterNetEngine(mContext, "1");
		assertEquals("ok7", run(second));
		assertEquals(expected.replace("比亚迪", "缓存"), names(((CarMasterResultData) second.getResultData()).getResultList()));

		// 删除缓存后重新取全部数据
		second.deleteCache();
		CarMasterNetEngine third = new CarMasterNetEngine(mContext, "1");
		assertEquals("ok7", run(third));
		assertEquals(expected, names(((CarMasterResultData) third.getResultData()).getResultList()));
	}

	@Test
	public void askPriceErrorAnswerCarriesCodeAndTip() throws Exception {
		QuotesMyCarModel model = new QuotesMyCarModel();
		model.setCsId(40101);
		model.setCityName("北京");
		model.setPhoneNumber("13800138000");
		model.setDistributorIds("9006,9008,");
		SubmitAskPriceInfoNetEngine engine = new SubmitAskPriceInfoNetEngine(model, "1");
		assertEquals("ok7", run(engine));
		AskPriceResultData result = (AskPriceResultData) engine.getResultData();
		assertEquals(1, result.getErrorCode());
		assertEquals("请填写您的姓名", result.getErrorTip());
		assertNull(result.getActivityModel());
		assertTrue(mServer.getAskPriceRequests().isEmpty());

		model.setName("张三");
		engine = new SubmitAskPriceInfoNetEngine(model, "1");
		assertEquals("ok7", run(engine));
		result = (AskPriceResultData) engine.getResultData();
		assertEquals(0, result.getErrorCode());
		assertEquals("询价送油卡", result.getActivityModel().getTitle());
		assertEquals("张三", mServer.getAskPriceRequests().get(0).get("name"));
		assertEquals("9006,9008,", mServer.getAskPriceRequests().get(0).get("dealerIds"));
	}

	@Test
	public void cityListIsWrittenWhereCityRuleListReadsIt() throws Exception {
		new File(CityRuleList.CACHE_CAR_CITY_FLLE).delete();
		assertEquals("ok7", run(new VAOCityNetEngine(mContext, "car_city", "1")));
		CityRuleList list = new CityRuleList(mContext, CityRuleList.TYPE_CACHE, CityRuleList.CACHE_CAR_CITY_FLLE);
		assertTrue(list.isParserSuccess());
		assertEquals("510800", list.getCityRule("广元").getCityCode());
		assertEquals("四川", list.getRuleList().get(list.getCityRule("广元").getBelongTo()).getName());
	}

	@Test
	public void stoppedServerReachesOnTaskRunError() throws Exception {
		mServer.stop();
		assertEquals("error7", run(new CarMasterNetEngine(mContext, "1")));
	}
}
