package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ApiScanResponseV3OuterClass$ApiScanResponseV3 extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int DETECTLIST_FIELD_NUMBER = 1;
   private static final ApiScanResponseV3OuterClass$ApiScanResponseV3 DEFAULT_INSTANCE;
   public static final int MSG_FIELD_NUMBER = 3;
   private static volatile Parser PARSER;
   public static final int SUCCESS_FIELD_NUMBER = 2;
   private int bitField0_;
   private Internal.ProtobufList detectlist_;
   private String msg_;
   private boolean success_;

   static {
      ApiScanResponseV3OuterClass$ApiScanResponseV3 instance = new ApiScanResponseV3OuterClass$ApiScanResponseV3();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(ApiScanResponseV3OuterClass$ApiScanResponseV3.class, instance);
   }

   private ApiScanResponseV3OuterClass$ApiScanResponseV3() {
      this.detectlist_ = GeneratedMessageLite.emptyProtobufList();
      this.msg_ = "";
   }

   private void addAllDetectlist(Iterable<? extends ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect> values) {
      this.ensureDetectlistIsMutable();
      AbstractMessageLite.addAll(values, this.detectlist_);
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
      this.detectlist_ = GeneratedMessageLite.emptyProtobufList();
   }

   private void clearMsg() {
      this.bitField0_ &= -2;
      this.msg_ = getDefaultInstance().getMsg();
   }

   private void clearSuccess() {
      this.success_ = false;
   }

   private void ensureDetectlistIsMutable() {
      Internal.ProtobufList list = this.detectlist_;
      if (!list.isModifiable()) {
         this.detectlist_ = GeneratedMessageLite.mutableCopy(list);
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

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ApiScanResponseV3OuterClass$ApiScanResponseV3 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (ApiScanResponseV3OuterClass$ApiScanResponseV3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser parser() {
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

   private void setMsgBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.msg_ = bytes.toStringUtf8();
      this.bitField0_ |= 1;
   }

   private void setSuccess(boolean success) {
      this.success_ = success;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object secondArg) {
      // dispatch on the ordinal of the requested operation
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 2:
         Object[] objects = new Object[]{"bitField0_", "detectlist_", ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.class, "success_", "msg_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001b\u0002\u0007\u0003\u1208\u0000", objects);
      case 3:
         return new ApiScanResponseV3OuterClass$ApiScanResponseV3();
      case 4:
         return new ApiScanResponseV3Builder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(ApiScanResponseV3OuterClass$ApiScanResponseV3.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

   public ByteString getMsgBytes() {
      return ByteString.copyFromUtf8(this.msg_);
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

   public static final class Detect extends GeneratedMessageLite implements DetectOrBuilder {
      public static final int FILESHA256_FIELD_NUMBER = 1;
      public static final int GRADE_FIELD_NUMBER = 5;
      private static final ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect DEFAULT_INSTANCE;
      private static volatile Parser PARSER;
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
         GeneratedMessageLite.registerDefaultInstance(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.class, instance);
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

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static Parser parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      private void setFilesha256(String filesha256) {
         filesha256.getClass();
         this.filesha256_ = filesha256;
      }

      private void setFilesha256Bytes(ByteString bytes) {
         AbstractMessageLite.checkByteStringIsUtf8(bytes);
         this.filesha256_ = bytes.toStringUtf8();
      }

      private void setGrade(String grade) {
         grade.getClass();
         this.grade_ = grade;
      }

      private void setGradeBytes(ByteString bytes) {
         AbstractMessageLite.checkByteStringIsUtf8(bytes);
         this.grade_ = bytes.toStringUtf8();
      }

      private void setRgsttimestamp(long rgsttimestamp) {
         this.rgsttimestamp_ = rgsttimestamp;
      }

      private void setSource(String source) {
         source.getClass();
         this.source_ = source;
      }

      private void setSourceBytes(ByteString bytes) {
         AbstractMessageLite.checkByteStringIsUtf8(bytes);
         this.source_ = bytes.toStringUtf8();
      }

      private void setStatus(String status) {
         status.getClass();
         this.status_ = status;
      }

      private void setStatusBytes(ByteString bytes) {
         AbstractMessageLite.checkByteStringIsUtf8(bytes);
         this.status_ = bytes.toStringUtf8();
      }

      private void setVirusname(String virusname) {
         virusname.getClass();
         this.virusname_ = virusname;
      }

      private void setVirusnameBytes(ByteString bytes) {
         AbstractMessageLite.checkByteStringIsUtf8(bytes);
         this.virusname_ = bytes.toStringUtf8();
      }

      @Override
      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object secondArg) {
         // dispatch on the ordinal of the requested operation
         switch(method.ordinal()) {
         case 0:
            return (byte)1;
         case 2:
            Object[] objects = new Object[]{"filesha256_", "virusname_", "source_", "status_", "grade_", "rgsttimestamp_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006\u0002", objects);
         case 3:
            return new ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect();
         case 4:
            return new DetectBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized(ApiScanResponseV3OuterClass$ApiScanResponseV3.Detect.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

      public ByteString getFilesha256Bytes() {
         return ByteString.copyFromUtf8(this.filesha256_);
      }

      public String getGrade() {
         return this.grade_;
      }

      public ByteString getGradeBytes() {
         return ByteString.copyFromUtf8(this.grade_);
      }

      public long getRgsttimestamp() {
         return this.rgsttimestamp_;
      }

      public String getSource() {
         return this.source_;
      }

      public ByteString getSourceBytes() {
         return ByteString.copyFromUtf8(this.source_);
      }

      public String getStatus() {
         return this.status_;
      }

      public ByteString getStatusBytes() {
         return ByteString.copyFromUtf8(this.status_);
      }

      public String getVirusname() {
         return this.virusname_;
      }

      public ByteString getVirusnameBytes() {
         return ByteString.copyFromUtf8(this.virusname_);
      }
   }
}
