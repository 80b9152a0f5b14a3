package jp.quatenex.android.commons.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.quatenex.android.commons.annotation.ThreadSafe;
import jp.quatenex.android.commons.util.ErrorReportSender;

/**
 * <p>로그 기록 기능을 제공하는 {@link LogObject} 에 추가로 fatal로그를 포함하여
 * 에러 발생시 {@link ErrorReportSender} 로 에러를 보고 하는 기능을 가지고 있다.</p>
 * 
 */
@ThreadSafe
public class ReportLogObject extends LogObject{

	protected final String projectId;
	protected final Phase phase;

	/**
	 * 생성자
	 * @param tag 로그 태그, null을 허용하지 않으며 로그 태그의 길이는 23을 초과할 수 없음
	 * @param projectId 서버로의 에러 보고를 위한 프로젝트 이름
	 */
	public ReportLogObject(String tag, String projectId) {
		this(tag, projectId, null);
	}
	
	/**
	 * 생성자
	 * @param tag 로그 태그, null을 허용하지 않으며 로그 태그의 길이는 23을 초과할 수 없음
	 * @param projectId 서버로의 에러 보고를 위한 프로젝트 이름
	 * @param phase 서버로의 에러 보고를 위한 phase
	 */
	public ReportLogObject(String tag, String projectId, Phase phase) {
		super(tag);
		this.projectId = projectId;
		// phase may be null; it is passed to the sender as is.
		this.phase = phase;
	}

	@Override
	public void fatal(Object msg) {
		// The report is sent even when the tag's ERROR level suppresses the log line.
		super.fatal(msg);
		ErrorReportSender.INSTANCE.send(projectId, phase, makeReport(msg, null));
	}
	
	@Override
	public void fatal(Object msg, Throwable t) {
		super.fatal(msg, t);
		ErrorReportSender.INSTANCE.send(projectId, phase, makeReport(msg, t));
	}
	
	/**
	 * 올려가는 에러 레포트에 필요한 데이터를 결합한다.<br/>
	 * {@link #fatal(Object)} / {@link #fatal(Object, Throwable)} 등을 통해서 호출된다.
	 * @param msg
	 * @param t
	 * @return 최종적으로 결합된 에러 레포트에 필요한 데이터
	 */
	protected String makeReport(Object msg, Throwable t) {
		// The report is "[Message] " plus msg or "null", a newline, then any stack trace. For
		// example, fatal("x") gives "[Message] x\n".
		StringWriter sw = new StringWriter();
		sw.getBuffer()
			.append("[Message] ").append(msg == null ? NULL : msg)
			.append('\n');
		if (t != null) {
			t.printStackTrace(new PrintWriter(sw));
		}
		return sw.toString();
	}

}
