package unnamed;

import com.google.protobuf.a3_2;
import com.google.protobuf.d5_2;
import com.google.protobuf.i4_2;
import com.google.protobuf.l4_2;
import com.google.protobuf.n_2;
import com.google.protobuf.o3_2;
import com.google.protobuf.q5;
import com.google.protobuf.s_2;
import com.google.protobuf.t3_2;
import com.google.protobuf.u3_2;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ApiScanResponseV3OuterClass$ApiScanResponseV3 extends u3_2 implements d5_2 {
   public static final int DETECTLIST_FIELD_NUMBER = 1;
   private static final ApiScanResponseV3OuterClass$ApiScanResponseV3 DEFAULT_INSTANCE;
   public static final int MSG_FIELD_NUMBER = 3;
   private static volatile q5 PARSER;
   public static final int SUCCESS_FIELD_NUMBER = 2;
   private int bitField0_;
   private i4_2 detectlist_;
   private String msg_;
   private boolean success_;

   static {
      ApiScanResponseV3OuterClass$ApiScanResponseV3 instance = new ApiScanResponseV3OuterClass$ApiScanResponseV3();
      DEFAULT_INSTANCE = instance;
      u3_2.registerDefaultInstance(ApiScanResponseV3OuterClass$ApiScanResponseV3.class, instance);
   }

   private ApiScanResponseV3OuterClass$ApiScanResponseV3() {
      this.detectlist_ = u3_2.emptyProtobufList();
      this.msg_ = "";
   }

   private void addAllDetectlist(Iterable<? extends ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect> values) {
      this.ensureDetectlistIsMutable();
      com.google.protobuf.a_2.addAll(values, this.detectlist_);
   }

   private void addDetectlist(int index, ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect detect) {
      detect.getClass();
      this.ensureDetectlistIsMutable();
      this.detectlist_.add(index, detect);
   }

   private void addDetectlist(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect detect) {
      detect.getClass();
      this.ensureDetectlistIsMutable();
      this.detectlist_.add(detect);
   }

   private void clearDetectlist() {
      this.detectlist_ = u3_2.emptyProtobufList();
   }

   private void clearMsg() {
      this.bitField0_ &= -2;
      this.msg_ = getDefaultInstance().getMsg();
   }

   private void clearSuccess() {
      this.success_ = false;
   }

   private void ensureDetectlistIsMutable() {
      i4_2 list = this.detectlist_;
      if (!((com.google.protobuf.b_2)list).b) {
         this.detectlist_ = u3_2.mutableCopy(list);
      }

   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ApiScanResponseV3Builder newBuilder() {
      return (ApiScanResponseV3Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static ApiScanResponseV3Builder newBuilder(ApiScanResponseV3OuterClass$ApiScanResponseV3 prototype) {
      return (ApiScanResponseV3Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseDelimitedFrom(InputStream input) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseDelimitedFrom(InputStream input, a3_2 extensionRegistry) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(ByteBuffer data) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(ByteBuffer data, a3_2 extensionRegistry) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(n_2 data) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(n_2 data, a3_2 extensionRegistry) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(s_2 input) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(s_2 input, a3_2 extensionRegistry) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(InputStream input) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(InputStream input, a3_2 extensionRegistry) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(byte[] data) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(byte[] data, a3_2 extensionRegistry) throws l4_2 {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)u3_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static q5 parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void removeDetectlist(int index) {
      this.ensureDetectlistIsMutable();
      this.detectlist_.remove(index);
   }

   private void setDetectlist(int index, ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect detect) {
      detect.getClass();
      this.ensureDetectlistIsMutable();
      this.detectlist_.set(index, detect);
   }

   private void setMsg(String msg) {
      msg.getClass();
      this.bitField0_ |= 1;
      this.msg_ = msg;
   }

   private void setMsgBytes(n_2 bytes) {
      com.google.protobuf.a_2.checkByteStringIsUtf8(bytes);
      this.msg_ = bytes.l();
      this.bitField0_ |= 1;
   }

   private void setSuccess(boolean success) {
      this.success_ = success;
   }

   @Override
   public final Object dynamicMethod(t3_2 method, Object firstArg, Object secondArg) {
      // dispatch on the ordinal of the requested operation
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 2:
         Object[] objects = new Object[]{"bitField0_", "detectlist_", ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.class, "success_", "msg_"};
         return u3_2.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001b\u0002\u0007\u0003\u1208\u0000", objects);
      case 3:
         return new ApiScanResponseV3OuterClass$ApiScanResponseV3();
      case 4:
         return new ApiScanResponseV3Builder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         q5 parser = PARSER;
         if (parser == null) {
            synchronized(ApiScanResponseV3OuterClass$ApiScanResponseV3.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new o3_2();
                  PARSER = parser;
               }
            }
         }
         return parser;
      default:
         throw null;
      }
   }

   public ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect getDetectlist(int index) {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)this.detectlist_.get(index);
   }

   public int getDetectlistCount() {
      return this.detectlist_.size();
   }

   public List<ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect> getDetectlistList() {
      return this.detectlist_;
   }

   public DetectOrBuilder getDetectlistOrBuilder(int index) {
      return (DetectOrBuilder)this.detectlist_.get(index);
   }

   public List<? extends DetectOrBuilder> getDetectlistOrBuilderList() {
      return this.detectlist_;
   }

   public String getMsg() {
      return this.msg_;
   }

   public n_2 getMsgBytes() {
      return n_2.e(this.msg_);
   }

   public boolean getSuccess() {
      return this.success_;
   }

   public boolean hasMsg() {
      boolean result;
      if ((this.bitField0_ & 1) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static final class Detect extends u3_2 implements DetectOrBuilder {
      public static final int FILESHA256_FIELD_NUMBER = 1;
      public static final int GRADE_FIELD_NUMBER = 5;
      private static final ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect DEFAULT_INSTANCE;
      private static volatile q5 PARSER;
      public static final int RGSTTIMESTAMP_FIELD_NUMBER = 6;
      public static final int SOURCE_FIELD_NUMBER = 3;
      public static final int STATUS_FIELD_NUMBER = 4;
      public static final int VIRUSNAME_FIELD_NUMBER = 2;
      private String filesha256_;
      private String grade_;
      private long rgsttimestamp_;
      private String source_;
      private String status_;
      private String virusname_;

      static {
         ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect instance = new ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect();
         DEFAULT_INSTANCE = instance;
         u3_2.registerDefaultInstance(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.class, instance);
      }

      private Detect() {
         this.filesha256_ = "";
         this.virusname_ = "";
         this.source_ = "";
         this.status_ = "";
         this.grade_ = "";
      }

      private void clearFilesha256() {
         this.filesha256_ = getDefaultInstance().getFilesha256();
      }

      private void clearGrade() {
         this.grade_ = getDefaultInstance().getGrade();
      }

      private void clearRgsttimestamp() {
         this.rgsttimestamp_ = 0L;
      }

      private void clearSource() {
         this.source_ = getDefaultInstance().getSource();
      }

      private void clearStatus() {
         this.status_ = getDefaultInstance().getStatus();
      }

      private void clearVirusname() {
         this.virusname_ = getDefaultInstance().getVirusname();
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static DetectBuilder newBuilder() {
         return (DetectBuilder)DEFAULT_INSTANCE.createBuilder();
      }

      public static DetectBuilder newBuilder(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect prototype) {
         return (DetectBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseDelimitedFrom(InputStream input) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseDelimitedFrom(InputStream input, a3_2 extensionRegistry) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(ByteBuffer data) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(ByteBuffer data, a3_2 extensionRegistry) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(n_2 data) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(n_2 data, a3_2 extensionRegistry) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(s_2 input) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(s_2 input, a3_2 extensionRegistry) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(InputStream input) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(InputStream input, a3_2 extensionRegistry) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(byte[] data) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(byte[] data, a3_2 extensionRegistry) throws l4_2 {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)u3_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static q5 parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      private void setFilesha256(String filesha256) {
         filesha256.getClass();
         this.filesha256_ = filesha256;
      }

      private void setFilesha256Bytes(n_2 bytes) {
         com.google.protobuf.a_2.checkByteStringIsUtf8(bytes);
         this.filesha256_ = bytes.l();
      }

      private void setGrade(String grade) {
         grade.getClass();
         this.grade_ = grade;
      }

      private void setGradeBytes(n_2 bytes) {
         com.google.protobuf.a_2.checkByteStringIsUtf8(bytes);
         this.grade_ = bytes.l();
      }

      private void setRgsttimestamp(long rgsttimestamp) {
         this.rgsttimestamp_ = rgsttimestamp;
      }

      private void setSource(String source) {
         source.getClass();
         this.source_ = source;
      }

      private void setSourceBytes(n_2 bytes) {
         com.google.protobuf.a_2.checkByteStringIsUtf8(bytes);
         this.source_ = bytes.l();
      }

      private void setStatus(String status) {
         status.getClass();
         this.status_ = status;
      }

      private void setStatusBytes(n_2 bytes) {
         com.google.protobuf.a_2.checkByteStringIsUtf8(bytes);
         this.status_ = bytes.l();
      }

      private void setVirusname(String virusname) {
         virusname.getClass();
         this.virusname_ = virusname;
      }

      private void setVirusnameBytes(n_2 bytes) {
         com.google.protobuf.a_2.checkByteStringIsUtf8(bytes);
         this.virusname_ = bytes.l();
      }

      @Override
      public final Object dynamicMethod(t3_2 method, Object firstArg, Object secondArg) {
         // dispatch on the ordinal of the requested operation
         switch(method.ordinal()) {
         case 0:
            return (byte)1;
         case 2:
            Object[] objects = new Object[]{"filesha256_", "virusname_", "source_", "status_", "grade_", "rgsttimestamp_"};
            return u3_2.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006\u0002", objects);
         case 3:
            return new ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect();
         case 4:
            return new DetectBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            q5 parser = PARSER;
            if (parser == null) {
               synchronized(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new o3_2();
                     PARSER = parser;
                  }
               }
            }
            return parser;
         default:
            throw null;
         }
      }

      public String getFilesha256() {
         return this.filesha256_;
      }

      public n_2 getFilesha256Bytes() {
         return n_2.e(this.filesha256_);
      }

      public String getGrade() {
         return this.grade_;
      }

      public n_2 getGradeBytes() {
         return n_2.e(this.grade_);
      }

      public long getRgsttimestamp() {
         return this.rgsttimestamp_;
      }

      public String getSource() {
         return this.source_;
      }

      public n_2 getSourceBytes() {
         return n_2.e(this.source_);
      }

      public String getStatus() {
         return this.status_;
      }

      public n_2 getStatusBytes() {
         return n_2.e(this.status_);
      }

      public String getVirusname() {
         return this.virusname_;
      }

      public n_2 getVirusnameBytes() {
         return n_2.e(this.virusname_);
      }
   }
}
