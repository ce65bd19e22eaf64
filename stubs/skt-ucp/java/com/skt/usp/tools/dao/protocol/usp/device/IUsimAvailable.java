package com.skt.usp.tools.dao.protocol.usp.device;

/**
 * Stand-in for the SK UCP library (com.skt.usp, no public artifact): the USP server's "is UCP available for this USIM" message (JSON, read with Gson).
 */
public class IUsimAvailable {

	public static class Response {
		private Body body;

		public Body getBody() {
			return body;
		}
	}

	public static class Body {
		private String tid;
		private String result_msg;
		private String result_yn;
		private String result_code;

		public String getTid() {
			return tid;
		}

		public String getResultMsg() {
			return result_msg;
		}

		public String getResultYn() {
			return result_yn;
		}

		public String getResult_code() {
			return result_code;
		}
	}
}
