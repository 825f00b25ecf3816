-- The database Room opens first (AppDatabaseFactory: createFromAsset("databases/v1android-170.sqlite3")),
-- empty, at version 170; Migration170To171 then brings it to Room's version 171.
-- Made with: rm -f src/main/assets/databases/v1android-170.sqlite3 && sqlite3 src/main/assets/databases/v1android-170.sqlite3 < src/main/sql/v1android-170.sql

-- locker: as Migration168To169 builds it (the columns of dao/LockerItem)
CREATE TABLE "locker" (
  "_id" INTEGER NOT NULL,
  "SwingID" text NOT NULL,
  "Path" text NOT NULL,
  "Description" text NOT NULL,
  "StatusID" text NOT NULL,
  "InstructorName" text NOT NULL,
  "Date" INTEGER NOT NULL,
  "AcademyID" text NOT NULL,
  "Thumb" text NOT NULL,
  "DeleteFlag" INTEGER NOT NULL,
  "Organize" int NOT NULL,
  "SwingType" int NOT NULL,
  "AccountID" text NOT NULL,
  "AccountID_ISA" text NOT NULL,
  "Downloaded_Flag" int NOT NULL,
  "Orientation" int NOT NULL,
  "StoreID" int NOT NULL,
  "InstructorID" text,
  "StudentID" text,
  "SportID" text,
  PRIMARY KEY("_id" AUTOINCREMENT));

-- queue and store: V1GolfDbContentProvider's DATABASE_CREATE3 and DATABASE_CREATE5
create table queue (_id integer primary key autoincrement, MediaID text not null,Path text not null,SwingID text not null,SwingType int not null,AcademyID text not null,Description text not null);

create table store (_id integer primary key autoincrement, StoreID integer not null,AccountID_ISA text not null,Title text not null,Description text not null,SportID text not null,AcademyID text not null,ItemType text not null,Date text not null,PurchasedFlag int not null,Price text not null,AndroidProductID text,ProductURL text,PackStoreIDs text);

-- inbox and students: as Migration169To170 creates them
create table if not exists "inbox" (_id integer primary key autoincrement,InstructorID text not null,LessonFlag text not null,LockerID integer,SwingID text not null,AcademyID text not null,StudentID integer not null,Description text,DateUpload integer not null,DateAccept integer,DateSent integer,SportID text,Thumb text,Path path,InstructorName text,Social integer,SMSFlag boolean,DistanceFlag boolean);

create table if not exists "students" (_id integer primary key autoincrement, FirstName text not null,LastName text not null,PhotoPath text,Email text not null,PhoneNumber text,SMSFlag boolean,Notes text,AccountID_ISA text not null);

PRAGMA user_version = 170;
