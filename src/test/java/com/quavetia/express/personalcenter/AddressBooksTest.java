/*
 * Drives the pick-up and recipient address books of the personal tab, each from a fresh install
 * with an empty book that opens with an offer-to-add dialog. Forms are filled in directly, region
 * answers are injected as the pickers' result, and each saved form's result is handed back so the
 * book lists the entry. The tests check the order of the validation toasts, that only one entry
 * carries the default mark, editing in place, deleting after a confirm, and a contact pick that
 * fills name and number from FakeContacts.
 */
package com.quavetia.express.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.express.AppTestCase;
import com.quavetia.express.FakeContacts;
import com.quavetia.express.R;
import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.model.CityModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddressBooksTest extends AppTestCase {

	/** Answers a form's region row as the Province, City and District pickers would. */
	private static void pickRegion(Activity form, String province, String provinceId, String city, String district) {
		// The click only records a started intent and no picker screen is created, so the result
		// goes straight back to the form against that request.
		click(form, R.id.rlChooseProvince);
		Intent request = shadowOf(form).getNextStartedActivity();
		CityModel model = new CityModel();
		model.setProvinceName(province);
		model.setProvinceid(provinceId);
		model.setCityName(city);
		// City and district ids are built from the province id's first four digits: "310000" gives
		// city "310000" and district "310001".
		model.setCityid(provinceId.substring(0, 4) + "00");
		model.setDistrictName(district);
		model.setDistrictid(provinceId.substring(0, 4) + "01");
		// The model is handed back under CITYMODEL as the JSON text that encodeToJson makes.
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("CITYMODEL", model.encodeToJson()));
	}

	/**
	 * Builds a fresh row view from the adapter at that position and reads one of its text views.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/**
	 * open asserts that clicking the row started exactly this book class before it builds the
	 * book.
	 */
	private Activity openFromPersonalCentre(int rowId, Class<? extends Activity> book) {
		startApp();
		Activity personal = tab(2);
		click(personal, rowId);
		return open(personal, book);
	}

	@Test
	public void pickUpBookAddsEditsAndDeletesWithOneDefault() {
		Activity book = openFromPersonalCentre(R.id.rlSourceAddress, MySourceAddressActivity.class);
		// The empty book shows this offer, and confirming it starts the form.
		assertEquals("您还未保存过取件地址，是否现在添加？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirmAlert();
		SourceAddressActivity form = open(book, SourceAddressActivity.class);
		click(form, R.id.btnConfirm);
		// With neither a region nor an address given, the region check fires first.
		assertEquals("还未选择省市", toast());
		pickRegion(form, "上海市", "310000", "上海市", "黄浦区");
		click(form, R.id.btnConfirm);
		assertEquals("请输入详细取件地址", toast());
		type(form, R.id.edtInputAddress, "南京东路1号");
		((CheckBox) form.findViewById(R.id.cbCheckDefault)).setChecked(true);
		click(form, R.id.btnConfirm);
		returnResult(form, book);

		// The book's right bar button starts an empty form for another entry.
		book.findViewById(R.id.rightButton).performClick();
		SourceAddressActivity second = open(book, SourceAddressActivity.class);
		pickRegion(second, "北京市", "110000", "北京市", "东城区");
		type(second, R.id.edtInputAddress, "长安街2号");
		((CheckBox) second.findViewById(R.id.cbCheckDefault)).setChecked(true);
		click(second, R.id.btnConfirm);
		returnResult(second, book);

		ListView list = (ListView) book.findViewById(R.id.lvAddress);
		assertEquals(2, list.getAdapter().getCount());
		// The province text joins province, city and district with " - ".
		assertEquals("上海市 - 上海市 - 黄浦区", rowText(list, 0, R.id.tvProvince));
		// The helper's database holds only the address table, besides Android's android_metadata
		// and SQLite's sqlite_sequence.
		assertEquals(Arrays.asList("android_metadata", AddressDBHelper.TABLENAME_ADDRESS, "sqlite_sequence"),
				AddressDBHelper.get().getAllTables());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ivDefault).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ivDefault).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rlEdit).getVisibility());

		// Edit opens the form filled with the row's address; saving replaces the entry, so the
		// count stays at 2.
		row(list, 0).findViewById(R.id.rlEdit).performClick();
		SourceAddressActivity edit = open(book, SourceAddressActivity.class);
		assertEquals("南京东路1号", text(edit, R.id.edtInputAddress));
		type(edit, R.id.edtInputAddress, "南京东路9号");
		click(edit, R.id.btnConfirm);
		returnResult(edit, book);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("南京东路9号", rowText(list, 0, R.id.tvAddress));

		// Delete asks with the row's address as its message and removes the entry only after the
		// confirm.
		row(list, 0).findViewById(R.id.rlDelete).performClick();
		assertEquals("南京东路9号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirmAlert();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("长安街2号", rowText(list, 0, R.id.tvAddress));
	}

	@Test
	public void recipientBookChecksItsFieldsInOrderAndFillsFromAContact() {
		// Registers FakeContacts under the contacts authority, so the form's contact pick resolves
		// to its one contact.
		Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
		Activity book = openFromPersonalCentre(R.id.rlMyReceipts, MyReceiptAddressActivity.class);
		confirmAlert();
		ReceiptAddressActivity form = open(book, ReceiptAddressActivity.class);
		// The checks run in this order: region, phone, phone format, then name and address once
		// the number is valid; a 7-digit number fails the format check.
		click(form, R.id.btnConfirm);
		assertEquals("还未选择省市", toast());
		pickRegion(form, "广东省", "440000", "广州市", "越秀区");
		click(form, R.id.btnConfirm);
		assertEquals("请输入电话号码", toast());
		type(form, R.id.edtInputTel, "1371234");
		click(form, R.id.btnConfirm);
		assertEquals("手机号码格式不正确", toast());

		// The pick is answered with FakeContacts.PICKED; the form then shows 张三, family name
		// before given name, and the mobile number found by the phone query.
		click(form, R.id.ivCall);
		Intent pick = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FakeContacts.PICKED));
		assertEquals("张三 13712345678", text(form, R.id.edtInputName) + " " + text(form, R.id.edtInputTel));
		// Clearing the name after a valid number shows that the name check comes after the phone
		// checks.
		type(form, R.id.edtInputName, "");
		click(form, R.id.btnConfirm);
		assertEquals("请输入姓名", toast());
		type(form, R.id.edtInputName, "张三");
		click(form, R.id.btnConfirm);
		assertEquals("请输入详细送件地址", toast());
		type(form, R.id.edtInputAddress, "北京路3号");
		click(form, R.id.btnConfirm);
		returnResult(form, book);

		ListView list = (ListView) book.findViewById(R.id.lvAddress);
		assertEquals("张三 13712345678 北京路3号", rowText(list, 0, R.id.tvName) + " " + rowText(list, 0, R.id.tvTel) + " "
				+ rowText(list, 0, R.id.tvAddress));
		// Editing the name keeps the single entry, and deleting it leaves the book empty.
		row(list, 0).findViewById(R.id.rlEdit).performClick();
		ReceiptAddressActivity edit = open(book, ReceiptAddressActivity.class);
		type(edit, R.id.edtInputName, "张三丰");
		click(edit, R.id.btnConfirm);
		returnResult(edit, book);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三丰", rowText(list, 0, R.id.tvName));
		row(list, 0).findViewById(R.id.rlDelete).performClick();
		confirmAlert();
		assertEquals(0, list.getAdapter().getCount());
	}
}
