/*
 * Wraps each endpoint of a JSON REST service in one blocking method, all following the same path.
 * The method logs the endpoint and, when printing is enabled, the request. It then builds fresh
 * common headers from the application object and sends the body with a single shared RestTemplate
 * to baseUrl plus a fixed path. Finally it logs and returns the decoded response. Most calls POST
 * a request object; the order, receiver, point and balance queries send a header-only GET through
 * exchange. Every header set carries an auth value (Base64 of "username:password"), a uid, a
 * version, the device model and Connection: Close. The RestTemplate is built once per instance
 * from baseUrl, so baseUrl must hold its final value before the first Processor is constructed.
 */
package com.cylelin.android.api;

import android.annotation.TargetApi;
import android.util.Base64;

import com.cylelin.fruitlife.FruitLifeApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.alrolor.android.framework.common.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;
import org.springside.modules.mapper.JsonMapper;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruiStoriesRequest;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitCategoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitCategoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.AllFruitStoriesResponse;
import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.CancelOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.CancelOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.CashCouponRequest;
import org.zendatia.deliciousfruit.api.v1.bo.CashCouponResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ECouponRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ECouponResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ForgetPwdRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ForgetPwdResponse;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.FruitStoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductByIDResponse;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductsByCategoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GetProductsByCategoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.GiftCardRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GiftCardResponse;
import org.zendatia.deliciousfruit.api.v1.bo.LoginRequest;
import org.zendatia.deliciousfruit.api.v1.bo.LoginResponse;
import org.zendatia.deliciousfruit.api.v1.bo.MobileUserActiveRequest;
import org.zendatia.deliciousfruit.api.v1.bo.MobileUserActiveResponse;
import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultRequst;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ProductPraiseRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ProductPraiseResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleRequest;
import org.zendatia.deliciousfruit.api.v1.bo.PromotionRuleResponse;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.RegisterRequest;
import org.zendatia.deliciousfruit.api.v1.bo.RegisterResponse;
import org.zendatia.deliciousfruit.api.v1.bo.RequestBo;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementRequest;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ShareFruitStoryRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ShareFruitStoryResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UpdatePwdRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdatePwdResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UserBalanceResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UserPointResponse;

/**
 * 封装处理各个接口
 */
public class Processor {
	protected static final String CONTENT_TYPE = "Content-Type";

	/**
	 * Charset name passed to String.getBytes when encoding the credentials, before they are turned
	 * into Base64 for the auth header.
	 */
	protected static final String UTF_8 = "utf-8";

	/**
	 * Prefix of every endpoint URL, taken from the system property fruitlife.baseUrl when present
	 * and otherwise from the built-in default. It is read on every call to build the URL, but only
	 * once at construction to choose between the http and https templates. Reassigning it later
	 * therefore moves requests without changing that choice.
	 */
	protected static String baseUrl = System.getProperty("fruitlife.baseUrl", "http://203.0.113.10:8080/deliciousfruit/api/v1");

	protected static String pictureServerRootUrl = "http://203.0.113.10";

	/**
	 * Built by the field initializer from the current baseUrl and shared by every call on this
	 * instance; each call's connection is closed again because of the Connection header.
	 */
	private final RestTemplate restTemplate = this.getRestTemplate(baseUrl);

	/**
	 * Serializes request objects only for log output through getJson; RestTemplate does its own
	 * conversion of the body it sends.
	 */
	private JsonMapper jsonMapper = new JsonMapper();

	private Logger mLogger = Logger.getLogger(this.getClass());

	/**
	 * Gates the verbose request and response logging in every endpoint method; nothing in this
	 * class changes it from true.
	 */
	private boolean mEnablePrint = true;

	private static String mockUsername = "user2";
	private static String mockPassword = "password";

	/**
	 * 获得所有水果分类
	 * 
	 * @param fruitCategoryRequest
	 * @return
	 * @throws Exception
	 */
	public AllFruitCategoryResponse getAllFruitCategory(
			AllFruitCategoryRequest fruitCategoryRequest,
			FruitLifeApplication app) throws Exception {

		// The endpoint is always logged at info level; the request body is converted to JSON and
		// logged only while mEnablePrint is set.
		mLogger.i("getAllFruitCategory(): /fruitcategory/getAll");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(fruitCategoryRequest));
		}

		// Headers are rebuilt on every call, so a login or logout recorded in app applies to the
		// next request; app must not be null because createHttpHeader dereferences it.
		HttpHeaders requestHeaders = createHttpHeader(app);
		String url = baseUrl + "/fruitcategory/getAll";

		HttpEntity<AllFruitCategoryRequest> entity = new HttpEntity<AllFruitCategoryRequest>(
				fruitCategoryRequest, requestHeaders);
		// postForObject writes the request as JSON (the Content-Type header selects the
		// converter), sends a POST and maps the reply body onto the response class. Nothing here
		// catches the exceptions that RestTemplate throws for error statuses or I/O failures, so
		// they reach the caller through the throws Exception clause.
		AllFruitCategoryResponse response = restTemplate.postForObject(url,
				entity, AllFruitCategoryResponse.class);
		if (mEnablePrint) {
			// The response is logged through its toString, not through getJson, so what appears
			// depends on the response class.
			mLogger.v("response:" + response);
		}

		return response;
	}

	/**
	 * Fetches the full story list with the same POST sequence used by getAllFruitCategory; only
	 * the path and the body and response types differ.
	 */
	public AllFruitStoriesResponse getFruitStory(
			AllFruiStoriesRequest fruitStoryRequest, FruitLifeApplication app)
			throws Exception {
		mLogger.i("getFruitStory(): /fruitstory/getAll");
		if (mEnablePrint) {
			mLogger.v("request:" + getJson(fruitStoryRequest));
		}

		HttpHeaders requestHeaders = createHttpHeader(app);
		String url = baseUrl + "/fruitstory/getAll";
		HttpEntity<AllFruiStoriesRequest> entity = new HttpEntity<AllFruiStoriesRequest>(
				fruitStoryRequest, requestHeaders);
		AllFruitStoriesResponse response = restTemplate.postForObject(url,
				entity, AllFruitStoriesResponse.class);
		if (mEnablePrint) {
			mLogger.v("response:" + response);
		}

		return response;
	}

	/**
	 * 获取小编说(水果故事)
	 * 
	 * @param fruitStoryRequest
	 * @return
	 * @throws Exception
	 */
	public FruitStoryResponse getFruitStoryByID(
			FruitStoryRequest fruitStoryRequest, FruitLifeApplication app)
			throws Exception {
		mLogger.i("getFruitStoryByID(): /fruitstory/getbyid");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(fruitStoryRequest));
		}

		// The single-story lookup travels as a POST body, not as a URL parameter, so the
		// identifier lives inside fruitStoryRequest.
		HttpHeaders requestHeaders = createHttpHeader(app);
		String url = baseUrl + "/fruitstory/getbyid";

		HttpEntity<FruitStoryRequest> entity = new HttpEntity<FruitStoryRequest>(
				fruitStoryRequest, requestHeaders);
		FruitStoryResponse response = restTemplate.postForObject(url, entity,
				FruitStoryResponse.class);
		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 获得所有水果的信息
	 * 
	 * @param fruitProductRequest
	 * @return
	 * @throws Exception
	 */
	public GetProductsByCategoryResponse getFruitProductByCategory(
			GetProductsByCategoryRequest fruitProductRequest,
			FruitLifeApplication app) throws Exception {
		mLogger.i("getFruitProductByCategory(): /fruitproduct/getByCategory");
		if (mEnablePrint) {
			mLogger.v("resquest=" + getJson(fruitProductRequest));
		}

		// Category filtering is carried in the POSTed fruitProductRequest; the path stays fixed
		// whatever category is asked for.
		HttpHeaders requestHeaders = createHttpHeader(app);
		String url = baseUrl + "/fruitproduct/getByCategory";

		HttpEntity<GetProductsByCategoryRequest> requestEntity = new HttpEntity<GetProductsByCategoryRequest>(
				fruitProductRequest, requestHeaders);

		GetProductsByCategoryResponse response = restTemplate.postForObject(
				url, requestEntity, GetProductsByCategoryResponse.class);
		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 根据水果ID获取水果详情
	 * 
	 * @param fruitProductRequest
	 * @return
	 * @throws Exception
	 */
	public GetProductByIDResponse getFruitProductByID(
			GetProductByIDRequest fruitProductRequest, FruitLifeApplication app)
			throws Exception {

		mLogger.i("getFruitProductByID(): /furitproduct//getProductByID");

		if (mEnablePrint) {
			mLogger.v("request=" + getJson(fruitProductRequest));
		}

		HttpHeaders requestHeaders = createHttpHeader(app);
		// The path contains a doubled slash and is sent exactly as concatenated; the logged label
		// above spells the path differently.
		String url = baseUrl + "/fruitproduct//getProductByID";

		HttpEntity<GetProductByIDRequest> requestEntity = new HttpEntity<GetProductByIDRequest>(
				fruitProductRequest, requestHeaders);

		GetProductByIDResponse response = restTemplate.postForObject(url,
				requestEntity, GetProductByIDResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 送登录用户登录
	 * 
	 * @param loginRequest
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public LoginResponse userLogin(LoginRequest loginRequest,
			FruitLifeApplication app, String username, String password)
			throws Exception {
		mLogger.i("userLogin(): /user/login");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(loginRequest));
		}
		// Common headers come first so that every other field is filled in; the next line then
		// replaces their auth value.
		HttpHeaders requestHeaders = createHttpHeader(app);
		// createHttpHeader encodes the stored credentials only when app reports a login, and
		// before a login it sends empty ones. The explicit username and password are therefore
		// encoded here, and set overwrites the earlier value. For example, "u" and "p" become
		// "u:p" and then "dTpw".
		requestHeaders.set("auth", getAuth(username, password));

		String url = baseUrl + "/user/login";
		HttpEntity<LoginRequest> requestEntity = new HttpEntity<LoginRequest>(
				loginRequest, requestHeaders);
		LoginResponse response = restTemplate.postForObject(url, requestEntity,
				LoginResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 动态密码登录
	 * 
	 * @param loginRequest
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public MobileUserActiveResponse dynamicLogin(
			MobileUserActiveRequest loginRequest, FruitLifeApplication app)
			throws Exception {
		mLogger.i("dynamicLogin(): /mobileuser/active");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(loginRequest));
		}
		// Unlike userLogin, no explicit credentials are added here, so the auth header reflects
		// whatever login state app holds at call time.
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/mobileuser/active";
		HttpEntity<MobileUserActiveRequest> requestEntity = new HttpEntity<MobileUserActiveRequest>(
				loginRequest, requestHeaders);
		MobileUserActiveResponse response = restTemplate.postForObject(url,
				requestEntity, MobileUserActiveResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 根据原始密码修改密码
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public UpdatePwdResponse passwordModify(UpdatePwdRequest request,
			FruitLifeApplication app) throws Exception {
		mLogger.i("passwordModify(): /user/changePwd");
		if (mEnablePrint) {
			// A fixed text is logged instead of getJson(request), so the password fields of this
			// request never reach the log even while printing is enabled.
			mLogger.v("request=(the new password is not printed)");
		}
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/user/changePwd";
		HttpEntity<UpdatePwdRequest> requestEntity = new HttpEntity<UpdatePwdRequest>(
				request, requestHeaders);
		UpdatePwdResponse response = restTemplate.postForObject(url,
				requestEntity, UpdatePwdResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public UpdateResponse updateUser(UpdateRequest request,
			FruitLifeApplication app) throws Exception {
		mLogger.i("updateUser(): /user/update");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}
		// The user being updated is identified only by the auth header built from app's stored
		// credentials plus whatever the request body carries.
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/user/update";
		HttpEntity<UpdateRequest> requestEntity = new HttpEntity<UpdateRequest>(
				request, requestHeaders);
		UpdateResponse response = restTemplate.postForObject(url,
				requestEntity, UpdateResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * Posts to /forgetPwd directly under baseUrl rather than under /user. It uses the common
	 * headers, whose auth part carries empty credentials when app is logged out.
	 */
	public ForgetPwdResponse resetPassword(ForgetPwdRequest request,
			FruitLifeApplication app) throws Exception {
		mLogger.i("resetPassword():/forgetPwd");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/forgetPwd";
		HttpEntity<ForgetPwdRequest> requestEntity = new HttpEntity<ForgetPwdRequest>(
				request, requestHeaders);
		ForgetPwdResponse response = restTemplate.postForObject(url,
				requestEntity, ForgetPwdResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 用户订单
	 * 
	 * @param orderRequest
	 * @return
	 * @throws Exception
	 */
	public OrderResponse userOrder(OrderRequest orderRequest,
			FruitLifeApplication app) throws Exception {
		mLogger.i("userOrder():/order/process");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(orderRequest));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);
		// Order submission is a single POST; the server's outcome is whatever the OrderResponse
		// carries, with no retry on failure.
		String url = baseUrl + "/order/process";

		HttpEntity<OrderRequest> requestEntity = new HttpEntity<OrderRequest>(
				orderRequest, requestHeaders);
		OrderResponse response = restTemplate.postForObject(url, requestEntity,
				OrderResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 取消订单
	 * 
	 * @param orderRequest
	 * @return
	 * @throws Exception
	 */
	public CancelOrderResponse cancelOrder(CancelOrderRequest orderRequest,
			FruitLifeApplication app) throws Exception {
		mLogger.i("cancelOrder():/cancelOrder");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(orderRequest));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);
		// Like resetPassword, this path sits directly under baseUrl instead of under /order.
		String url = baseUrl + "/cancelOrder";

		HttpEntity<CancelOrderRequest> requestEntity = new HttpEntity<CancelOrderRequest>(
				orderRequest, requestHeaders);
		CancelOrderResponse response = restTemplate.postForObject(url,
				requestEntity, CancelOrderResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 查询订单
	 * 
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public QueryOrderResponse queryOrder(FruitLifeApplication app)
			throws Exception {
		mLogger.i("queryOrder():/order/queryorder");
		HttpHeaders requestHeaders = createHttpHeader(app);
		String url = baseUrl + "/order/queryorder";

		// A GET needs headers but no body, so the entity wraps null; exchange is used because it
		// accepts an entity carrying headers for a GET.
		HttpEntity<RequestBo> requestEntity = new HttpEntity<RequestBo>(null,
				requestHeaders);

		ResponseEntity<QueryOrderResponse> result = restTemplate.exchange(url,
				HttpMethod.GET, requestEntity, QueryOrderResponse.class);
		// getBody returns the decoded body, which is null if the server replied without one;
		// callers receive that null unchanged.
		QueryOrderResponse response = result.getBody();

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 根据订单结算费用
	 * 
	 * @param settlementRequest
	 * @return
	 * @throws Exception
	 */
	public SettlementResponse userSettlement(
			SettlementRequest settlementRequest, FruitLifeApplication app)
			throws Exception {
		mLogger.i("userSettlement():/settlement/process");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(settlementRequest));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);
		// Settlement is posted separately from order submission; this method does not call
		// userOrder or depend on its result.
		String url = baseUrl + "/settlement/process";

		HttpEntity<SettlementRequest> requestEntity = new HttpEntity<SettlementRequest>(
				settlementRequest, requestHeaders);
		SettlementResponse response = restTemplate.postForObject(url,
				requestEntity, SettlementResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;

	}

	/**
	 * 促销规则查询
	 * 
	 * @param promotionRequest
	 * @return
	 * @throws Exception
	 */
	public PromotionRuleResponse promotionRule(
			PromotionRuleRequest promotionRequest, FruitLifeApplication app)
			throws Exception {
		mLogger.i("promotionRule():/promotion/getAll");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(promotionRequest));
		}

		HttpHeaders requestHeaders = createHttpHeader(app);
		String url = baseUrl + "/promotion/getAll";
		// Only the terminal type is copied into a fresh request, so any other field set on
		// promotionRequest is dropped before sending even though it appears in the logged JSON. A
		// null promotionRequest fails here with a NullPointerException.
		PromotionRuleRequest promotionRuleRequest = new PromotionRuleRequest();
		promotionRuleRequest.setTerminalType(promotionRequest.getTerminalType());
		HttpEntity<PromotionRuleRequest> entity = new HttpEntity<PromotionRuleRequest>(
				promotionRuleRequest, requestHeaders);
		PromotionRuleResponse response = restTemplate.postForObject(url,
				entity, PromotionRuleResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 用户注册
	 * 
	 * @param registerRequest
	 * @return
	 * @throws Exception
	 */
	public RegisterResponse userRegister(RegisterRequest registerRequest,
			FruitLifeApplication app) throws Exception {

		mLogger.i("userRegister():/register");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(registerRequest));
		}

		HttpHeaders requestHeaders = createHttpHeader(app);
		// Registration uses the common headers too, so a logged-out app sends an auth value built
		// from empty credentials.
		String url = baseUrl + "/register";

		HttpEntity<RegisterRequest> requestEntity = new HttpEntity<RegisterRequest>(
				registerRequest, requestHeaders);

		RegisterResponse response = restTemplate.postForObject(url,
				requestEntity, RegisterResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 获取所有收件人信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public AllReceiversResponse getAllReceivers(FruitLifeApplication app)
			throws Exception {
		mLogger.i("getAllReceivers():/address/queryaddress");

		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/address/queryaddress";

		// Header-only GET like queryOrder; the receivers returned depend on the credentials in the
		// auth header, since no body is sent.
		HttpEntity<RequestBo> requestEntity = new HttpEntity<RequestBo>(null,
				requestHeaders);
		ResponseEntity<AllReceiversResponse> result = restTemplate.exchange(
				url, HttpMethod.GET, requestEntity, AllReceiversResponse.class);
		AllReceiversResponse response = result.getBody();

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 添加收件人信息
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public UpdateReceiverResponse addReceivers(UpdateReceiverRequest request,
			FruitLifeApplication app) throws Exception {

		mLogger.i("addReceivers():/address/addaddress");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}

		HttpHeaders requestHeaders = createHttpHeader(app);
		// Adds a receiver with a POST; the request body holds the receiver data and the user comes
		// from the headers.
		String url = baseUrl + "/address/addaddress";

		HttpEntity<UpdateReceiverRequest> requestEntity = new HttpEntity<UpdateReceiverRequest>(
				request, requestHeaders);
		UpdateReceiverResponse response = restTemplate.postForObject(url,
				requestEntity, UpdateReceiverResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 获赞
	 * 
	 * @param productPraiseRequest
	 * @return
	 * @throws Exception
	 */
	public ProductPraiseResponse praiseFruit(
			ProductPraiseRequest productPraiseRequest, FruitLifeApplication app)
			throws Exception {

		mLogger.i("praiseFruit(): /praise");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(productPraiseRequest));
		}

		HttpHeaders requestHeaders = createHttpHeader(app);
		// A like is a POST whose target product is named inside productPraiseRequest.
		String url = baseUrl + "/praise";

		HttpEntity<ProductPraiseRequest> entity = new HttpEntity<ProductPraiseRequest>(
				productPraiseRequest, requestHeaders);
		ProductPraiseResponse response = restTemplate.postForObject(url,
				entity, ProductPraiseResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 查询酷点
	 * 
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public UserPointResponse queryPoint(FruitLifeApplication app)
			throws Exception {

		mLogger.i("queryPoint():/asset/query/point");
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/asset/query/point";

		// Same header-only GET pattern as queryOrder and getAllReceivers; the point total belongs
		// to whichever user the auth header names.
		HttpEntity<RequestBo> entity = new HttpEntity<RequestBo>(null,
				requestHeaders);
		ResponseEntity<UserPointResponse> result = restTemplate.exchange(url,
				HttpMethod.GET, entity, UserPointResponse.class);
		UserPointResponse response = result.getBody();

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 查询购物券
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public GiftCardResponse queryGiftCard(GiftCardRequest request,
			FruitLifeApplication app) throws Exception {

		// Here the request is logged through toString before the info line, so its log output
		// differs in form and order from the other methods.
		if (mEnablePrint) {
			mLogger.v("request=" + request);
		}

		mLogger.i("queryGiftCard() : /asset/query/giftCard");
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/asset/query/giftCard";

		HttpEntity<GiftCardRequest> entity = new HttpEntity<GiftCardRequest>(
				request, requestHeaders);
		GiftCardResponse response = restTemplate.postForObject(url, entity,
				GiftCardResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 查询优惠券
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public ECouponResponse queryEcoupon(ECouponRequest request,
			FruitLifeApplication app) throws Exception {
		mLogger.i("queryEcoupon(): /asset/query/eCoupon");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);

		// Coupon queries POST a request body, unlike the point and balance queries, which use GET.
		String url = baseUrl + "/asset/query/eCoupon";
		HttpEntity<ECouponRequest> entity = new HttpEntity<ECouponRequest>(
				request, requestHeaders);
		ECouponResponse response = restTemplate.postForObject(url, entity,
				ECouponResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 查询代金券
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public CashCouponResponse queryCashCoupon(CashCouponRequest request,
			FruitLifeApplication app) throws Exception {

		// The info label borrows queryEcoupon's name; the path that follows it identifies this
		// endpoint in the log.
		mLogger.i("queryEcoupon(): /asset/query/cashCoupon");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/asset/query/cashCoupon";
		HttpEntity<CashCouponRequest> entity = new HttpEntity<CashCouponRequest>(
				request, requestHeaders);
		CashCouponResponse response = restTemplate.postForObject(url, entity,
				CashCouponResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 查询用户余额
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public UserBalanceResponse queryBalance(LoginRequest request,
			FruitLifeApplication app) throws Exception {

		mLogger.i("queryBalance():/asset/query/balance");

		// The request argument is used only for this log line; the GET below sends no body, so the
		// balance is chosen solely by the headers.
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/asset/query/balance";

		HttpEntity<RequestBo> entity = new HttpEntity<RequestBo>(null,
				requestHeaders);

		// exchange with GET, as in queryPoint; the typed ResponseEntity gives access to the
		// decoded body read on the next line.
		ResponseEntity<UserBalanceResponse> result = restTemplate.exchange(url,
				HttpMethod.GET, entity, UserBalanceResponse.class);

		UserBalanceResponse response = result.getBody();

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * Posts a story-share record with the common headers and returns the server's response
	 * unchanged.
	 */
	public ShareFruitStoryResponse shareFruitStory(
			ShareFruitStoryRequest request, FruitLifeApplication app)
			throws Exception {

		mLogger.i("shareFruitStory(): /share/fruitStory");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/share/fruitStory";

		HttpEntity<ShareFruitStoryRequest> entity = new HttpEntity<ShareFruitStoryRequest>(
				request, requestHeaders);
		ShareFruitStoryResponse response = restTemplate.postForObject(url,
				entity, ShareFruitStoryResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 订单分享接口
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public ShareOrderResponse shareOrder(ShareOrderRequest request,
			FruitLifeApplication app) throws Exception {

		// Order sharing mirrors shareFruitStory with a different path and types.
		mLogger.i("shareOrder() :/share/order");

		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}
		HttpHeaders requestHeaders = createHttpHeader(app);

		String url = baseUrl + "/share/order";

		HttpEntity<ShareOrderRequest> entity = new HttpEntity<ShareOrderRequest>(
				request, requestHeaders);

		ShareOrderResponse response = restTemplate.postForObject(url, entity,
				ShareOrderResponse.class);

		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}

		return response;
	}

	/**
	 * 用户在线支付(通知)
	 * 
	 * @param request
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public PayOnlineResultResponse onlinePayNotify(
			PayOnlineResultRequst request, FruitLifeApplication app)
			throws Exception {

		// Reports an online payment result back to the service; the outcome travels in the POSTed
		// request and the reply is returned without inspection.
		mLogger.i("onlinePayNotify():/payonline/result");
		if (mEnablePrint) {
			mLogger.v("request=" + getJson(request));
		}

		HttpHeaders requestHeaders = createHttpHeader(app);
		String url = baseUrl + "/payonline/result";

		HttpEntity<PayOnlineResultRequst> entity = new HttpEntity<PayOnlineResultRequst>(
				request, requestHeaders);

		PayOnlineResultResponse response = restTemplate.postForObject(url,
				entity, PayOnlineResultResponse.class);
		if (mEnablePrint) {
			mLogger.v("response=" + response);
		}
		return response;
	}

	/**
	 * 获得公共请求头
	 * 
	 * @param app
	 * @return
	 */
	protected HttpHeaders createHttpHeader(FruitLifeApplication app)
			throws UnsupportedEncodingException {
		// Called once per endpoint call, so it logs on every request and reads app's current state
		// each time.
		mLogger.i("createHttpHeader");
		HttpHeaders requestHeaders = new HttpHeaders();
		// Declaring JSON here makes RestTemplate choose its JSON converter when writing the
		// request body.
		requestHeaders.setContentType(MediaType.APPLICATION_JSON);

		// When app reports no login, both username and password become empty strings, so a
		// logged-out client still sends an auth header.
		String username = app.getLogin() ? app.getUsername() : "";
		String auth = getAuth(username, app.getLogin() ? app.getPassword() : "");
		requestHeaders.set("auth", auth);
		// uid and model are copied as given; set replaces any earlier value for the same name
		// instead of adding a second one.
		requestHeaders.set("uid", app.getUid());
		// App and SDK versions are joined by a slash, for example "2.1" and 19 give "2.1/19".
		requestHeaders.set("version", app.getAppVersion() + "/" + app.getSdkVersion());
		requestHeaders.set("model", app.getModel());

		// Asks the server to close the connection after each response, so every call opens a new
		// connection.
		requestHeaders.set("Connection", "Close");
		return requestHeaders;
	}

	/**
	 * 转换auth
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	@TargetApi(8)
	private String getAuth(String username, String password)
			throws UnsupportedEncodingException {
		// NO_WRAP keeps the encoding on one line without a trailing newline, which a header value
		// cannot contain. For example, the bytes of "u:p" encode to "dTpw". TargetApi(8) marks
		// that android.util.Base64 first appeared at API level 8.
		return Base64.encodeToString(
				getUserPassword(username, password), Base64.NO_WRAP);
	}

	/**
	 * 判断是http还是https
	 * 
	 * @param url
	 * @return
	 */
	protected RestTemplate getRestTemplate(String url) {

		// Any exception while building the https client is logged and swallowed, and control falls
		// through to the plain template below.
		try {
			// The scheme test is a plain prefix check on the string, so only URLs starting with
			// "https" get the client built by getClient.
			if (url.startsWith("https")) {
				HttpClient httpclient = getClient(url);

				HttpComponentsClientHttpRequestFactory httpFactory = new HttpComponentsClientHttpRequestFactory(
						httpclient);

				// The true argument asks RestTemplate for its default message converters, which
				// provide the JSON writing and reading every endpoint depends on.
				return new RestTemplate(true, httpFactory);
			}
		} catch (Exception e) {
			mLogger.e("getRestTemplate error : " + e.getMessage(), e);
		}

		// Used for http URLs and as the fallback after an https setup failure; it relies on the
		// library's default request factory.
		return new RestTemplate(true);

	}

	/**
	 * 根据url获取HttpClient
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	protected HttpClient getClient(String url) throws FileNotFoundException,
			IOException {

		// A new client is created on each call, so every RestTemplate built through here has its
		// own connection manager.
		HttpClient httpclient = new DefaultHttpClient();

		// The scheme is checked again here, so a direct call with an http URL returns a client
		// without the custom SSL setup.
		if (url.startsWith("https")) {

			configureSSLHandling(httpclient);
		}

		return httpclient;
	}

	/**
	 * SSL验证需要用到
	 * 
	 * @param httpclient
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void configureSSLHandling(HttpClient httpclient)
			throws FileNotFoundException, IOException {

		try {
			// Loads a key store of the platform's default type to serve as the trust store for
			// server certificates.
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// The relative path is resolved against the process working directory; if the file
			// cannot be opened, the catch below logs the error.
			FileInputStream instream = new FileInputStream(new File(
					"src/main/resources/certificates/keystore"));
			trustStore.load(instream, "password".toCharArray());

			// The socket factory accepts servers whose certificates chain to entries in this trust
			// store.
			SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
			// 校验证书中的主机名
			socketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			// Registers "https" with 8443 as its default port, which applies when an https URL
			// names no port. Any failure above is logged and swallowed, leaving the client's
			// existing scheme registry in place.
			Scheme sch = new Scheme("https", socketFactory, 8443);
			httpclient.getConnectionManager().getSchemeRegistry().register(sch);
		} catch (Exception e) {
			mLogger.e(e.getMessage(), e);
		}
	}

	/**
	 * 转换
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private byte[] getUserPassword(String username, String password)
			throws UnsupportedEncodingException {
		// Username and password are joined with a colon and encoded as UTF-8. The checked
		// UnsupportedEncodingException explains the throws clauses up through createHttpHeader.
		return (username + ":" + password).getBytes(UTF_8);
	}

	/**
	 * Public JSON rendering used by the endpoint methods for log lines only; it has no effect on
	 * what is sent.
	 */
	public String getJson(Object request) {
		return this.jsonMapper.toJson(request);
	}
}
