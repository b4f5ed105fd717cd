-- Schema of the inspection program (Controle): every table of the inspection files, union over customers.
-- Run with the target schema (the per-year root, e.g. "KD_2024") as search_path:
--   PGOPTIONS='-c search_path="KD_2024"' psql -h 127.0.0.1 -U postgres -d Controle -v ON_ERROR_STOP=1 -f controle.sql
-- Every table: "ID" serial key, "ARCHIVE" (> 0 = archived), row ID 1 = undefined row (foreign keys
-- holding 1 mean "none"; its values are the defaults of a new row).

CREATE TABLE "USER_COMMON" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "PRENOM" varchar,
    "LOGIN" varchar,
    "PASSWORD" varchar
);
INSERT INTO "USER_COMMON" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"USER_COMMON"', 'ID'), 1);

CREATE TABLE "RIGHT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar,
    "NOM" varchar,
    "DESCRIPTION" text
);
INSERT INTO "RIGHT" ("ID") VALUES (1);
INSERT INTO "RIGHT" ("ID", "CODE", "NOM", "DESCRIPTION") VALUES (2, 'LOCK_RDV', 'Verrouiller les rendez-vous', 'Autorise la modification des rendez-vous verrouillés');
SELECT setval(pg_get_serial_sequence('"RIGHT"', 'ID'), 2);

CREATE TABLE "USER_RIGHT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_USER_COMMON" integer NOT NULL DEFAULT 1 REFERENCES "USER_COMMON" ("ID"),
    "ID_RIGHT" integer NOT NULL DEFAULT 1 REFERENCES "RIGHT" ("ID"),
    "HAVE_RIGHT" boolean DEFAULT false
);
INSERT INTO "USER_RIGHT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"USER_RIGHT"', 'ID'), 1);

CREATE TABLE "CALENDAR_ITEM_TYPE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "CALENDAR_ITEM_TYPE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CALENDAR_ITEM_TYPE"', 'ID'), 1);

CREATE TABLE "CALENDAR_ITEM" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_USER_COMMON" integer NOT NULL DEFAULT 1 REFERENCES "USER_COMMON" ("ID"),
    "ID_CALENDAR_ITEM_TYPE" integer NOT NULL DEFAULT 1 REFERENCES "CALENDAR_ITEM_TYPE" ("ID"),
    "DATE_DEBUT" timestamp,
    "DUREE_HEURE" integer,
    "COMMENTAIRE" text
);
INSERT INTO "CALENDAR_ITEM" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CALENDAR_ITEM"', 'ID'), 1);

CREATE TABLE "PRESENTER" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "PRESENTER" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"PRESENTER"', 'ID'), 1);

CREATE TABLE "DANGER" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "DANGER" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DANGER"', 'ID'), 1);

CREATE TABLE "METHODE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "METHODE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"METHODE"', 'ID'), 1);

CREATE TABLE "PAR" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "PAR" ("ID") VALUES (1);
INSERT INTO "PAR" ("ID", "LABEL") VALUES (2, 'Chef d''établissement');
SELECT setval(pg_get_serial_sequence('"PAR"', 'ID'), 2);

CREATE TABLE "DUREE_COUPURE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "DUREE_COUPURE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DUREE_COUPURE"', 'ID'), 1);

CREATE TABLE "TYPE_PUISSANCE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "TYPE_PUISSANCE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TYPE_PUISSANCE"', 'ID'), 1);

CREATE TABLE "SOURCE_AUXILIAIRE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "SOURCE_AUXILIAIRE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SOURCE_AUXILIAIRE"', 'ID'), 1);

CREATE TABLE "CONSTITUTION_CABLE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "CONSTITUTION_CABLE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CONSTITUTION_CABLE"', 'ID'), 1);

CREATE TABLE "ADRESSE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "RUE" varchar,
    "CODE_POSTAL" varchar,
    "VILLE" varchar
);
INSERT INTO "ADRESSE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ADRESSE"', 'ID'), 1);

CREATE TABLE "FAMILLE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar,
    "NUMERO" varchar
);
INSERT INTO "FAMILLE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"FAMILLE"', 'ID'), 1);

CREATE TABLE "TYPE_CLIENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "TYPE_CLIENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TYPE_CLIENT"', 'ID'), 1);

CREATE TABLE "TITRE_PERSONNEL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar,
    "NOM" varchar
);
INSERT INTO "TITRE_PERSONNEL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TITRE_PERSONNEL"', 'ID'), 1);

CREATE TABLE "CONTACT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_CLIENT" integer NOT NULL DEFAULT 1,
    "ID_TITRE_PERSONNEL" integer NOT NULL DEFAULT 1 REFERENCES "TITRE_PERSONNEL" ("ID"),
    "NOM" varchar,
    "PRENOM" varchar,
    "FONCTION" varchar,
    "TEL" varchar,
    "MAIL" varchar
);
INSERT INTO "CONTACT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CONTACT"', 'ID'), 1);

CREATE TABLE "CLIENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "NUMERO" varchar,
    "PREFIXE" varchar,
    "ID_FAMILLE" integer NOT NULL DEFAULT 1 REFERENCES "FAMILLE" ("ID"),
    "ID_ADRESSE" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_CONTACT" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "SOUSTRAITANCE" boolean DEFAULT false,
    "FORME_JURIDIQUE" varchar,
    "INFRASTRUCTURE" varchar,
    "ID_TYPE_CLIENT" integer NOT NULL DEFAULT 1 REFERENCES "TYPE_CLIENT" ("ID"),
    "CODE_NAF" varchar,
    "SIRET" varchar,
    "NUMERO_TVA" varchar,
    "ID_CONTACT_CHEF" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "COEFF_COMMERCIAL" numeric,
    "COEFF_COUT_VIE" numeric,
    "COEFF_REEL" numeric,
    "CONTRAT_NUMERO" varchar,
    "CONTRAT_DATE" timestamp,
    "CONTRAT_DUREE" varchar,
    "NB_SOCIETE_REF" integer DEFAULT 0,
    "CODE" varchar,
    "TEL" varchar,
    "MAIL" varchar
);
INSERT INTO "CLIENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CLIENT"', 'ID'), 1);

ALTER TABLE "CONTACT" ADD FOREIGN KEY ("ID_CLIENT") REFERENCES "CLIENT" ("ID");

CREATE TABLE "SOCIETE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_ADRESSE" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_CONTACT" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "INITIALES" varchar
);
INSERT INTO "SOCIETE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SOCIETE"', 'ID'), 1);

CREATE TABLE "SECTEUR_ACTIVITE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar,
    "NOM" varchar,
    "CONDITIONS" text
);
INSERT INTO "SECTEUR_ACTIVITE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SECTEUR_ACTIVITE"', 'ID'), 1);

CREATE TABLE "SERVICE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar,
    "NOM" varchar
);
INSERT INTO "SERVICE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SERVICE"', 'ID'), 1);

CREATE TABLE "SITE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_ETABLISSEMENT" integer NOT NULL DEFAULT 1 REFERENCES "CLIENT" ("ID"),
    "DESIGNATION" varchar,
    "ID_ADRESSE" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_ADRESSE_RAPPORT" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_ADRESSE_FACTURATION" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_ADRESSE_DEMANDEUR" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_ADRESSE_EXPL" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_SOCIETE" integer NOT NULL DEFAULT 1 REFERENCES "SOCIETE" ("ID"),
    "NUMERO" varchar,
    "GROUPE" varchar,
    "CATEGORIE" varchar,
    "TYPE" varchar,
    "ACTIVITE" varchar,
    "ID_CONTACT_CHEF" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ID_CONTACT_ACCOMPAGNATEUR" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ID_CONTACT_ACCOMPAGNATEUR_2" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ID_CONTACT_SURVEILLANT" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ID_CONTACT_RDV" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ID_CONTACT_VISITE" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ID_CONTACT_RAPPORT" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ID_CONTACT_UTILE" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "DIVERS" text,
    "SURVEILLANCE" varchar,
    "AUTORISATION" varchar,
    "CAPACITE" varchar,
    "ZONES" text,
    "CLASSEMENT_PAR_CLIENT" varchar,
    "CLASSEMENT_ORIGINE" varchar,
    "ERP" varchar,
    "ENSEIGNE" varchar,
    "PAR_SERVICE" boolean DEFAULT false,
    "PAR_CHEF" boolean DEFAULT false,
    "PAR_CONTROLE" boolean DEFAULT false,
    "MENTIONNE" boolean DEFAULT false,
    "AUTRES" varchar,
    "DATE_AUTORISATION" timestamp,
    "AVIS" varchar,
    "C15_1986" boolean DEFAULT false,
    "C15_1992" boolean DEFAULT false,
    "C15_1997" boolean DEFAULT false,
    "C15_2004" boolean DEFAULT false,
    "TEL" varchar,
    "MAIL" varchar
);
INSERT INTO "SITE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SITE"', 'ID'), 1);

CREATE TABLE "BATIMENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar
);
INSERT INTO "BATIMENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"BATIMENT"', 'ID'), 1);

CREATE TABLE "CLASSEMENT_BAT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar,
    "NOM" varchar
);
INSERT INTO "CLASSEMENT_BAT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CLASSEMENT_BAT"', 'ID'), 1);

CREATE TABLE "FAMILLE_LOCAL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NUMERO" varchar,
    "DESIGNATION" varchar,
    "CONDITIONS_SPECIALES" varchar,
    "AF" varchar,
    "BE" varchar,
    "AA" varchar,
    "AE" varchar,
    "AD" varchar,
    "AG" varchar,
    "IP" varchar,
    "IK" varchar,
    "BB" varchar,
    "UL" varchar,
    "CANALISATIONS" varchar,
    "EXISTANT" varchar,
    "TEMPERATURE" varchar,
    "BE_Z" varchar,
    "IP_Z" varchar,
    "STAR" varchar,
    "IP_MIN_INSTALL" varchar,
    "IK_MIN_INSTALL" varchar
);
INSERT INTO "FAMILLE_LOCAL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"FAMILLE_LOCAL"', 'ID'), 1);

CREATE TABLE "DISCIPLINE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar,
    "NUMERO" varchar
);
INSERT INTO "DISCIPLINE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DISCIPLINE"', 'ID'), 1);

CREATE TABLE "DOSSIER" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "ID_DISCIPLINE" integer NOT NULL DEFAULT 1 REFERENCES "DISCIPLINE" ("ID"),
    "PERIODICITE" varchar DEFAULT '',
    "NATURE_VERIFICATION" varchar
);
INSERT INTO "DOSSIER" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DOSSIER"', 'ID'), 1);

-- The periodicities that the dossier's locked PERIODICITE combo offers (KD, TCP, Ideation), those that
-- ElementMissionElement knows: its letter forms in an Ideation schema, its words in the others.
CREATE TABLE "PERIODICITE_DOSSIER" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "PERIODICITE" varchar
);
INSERT INTO "PERIODICITE_DOSSIER" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"PERIODICITE_DOSSIER"', 'ID'), 1);
INSERT INTO "PERIODICITE_DOSSIER" ("PERIODICITE") SELECT unnest(CASE WHEN current_schema() ILIKE 'Ideation%'
    THEN ARRAY['V: triennale', 'U: biennale', 'A: annuelle', 'S: semestrielle', 'T: trimestrielle', 'H: 18 mois', 'Q: 5 ans', 'W: 40 mois', 'X: 10 ans']
    ELSE ARRAY['Quadriennale', 'Triennale', 'Biennale', 'Annuelle', 'Semestrielle', 'Trimestrielle'] END);

CREATE TABLE "TENSION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "LABEL" varchar
);
INSERT INTO "TENSION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TENSION"', 'ID'), 1);

CREATE TABLE "TYPE_REGLEMENTATION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "DESIGNATION" varchar,
    "ANNEE" integer,
    "DATE" timestamp
);
INSERT INTO "TYPE_REGLEMENTATION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TYPE_REGLEMENTATION"', 'ID'), 1);

CREATE TABLE "REGLEMENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_TYPE_REGLEMENTATION" integer NOT NULL DEFAULT 1 REFERENCES "TYPE_REGLEMENTATION" ("ID"),
    "DESIGNATION" varchar,
    "ABBREVIATION" varchar,
    "ARRETE" varchar,
    "DISPOSITION" varchar,
    "TYPE" varchar
);
INSERT INTO "REGLEMENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"REGLEMENT"', 'ID'), 1);

CREATE TABLE "ARTICLE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_REGLEMENT" integer NOT NULL DEFAULT 1 REFERENCES "REGLEMENT" ("ID"),
    "ARTICLE" text,
    "TEXTE" text,
    "POINT_TECHNIQUE" varchar,
    "AUTRE_TEXTE" text,
    "TITRE" varchar,
    "REMARQUE" text,
    "EXAMEN_HT" text,
    "EXAMEN_BT" text
);
INSERT INTO "ARTICLE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ARTICLE"', 'ID'), 1);

CREATE TABLE "OBSERVATION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "DESIGNATION" text,
    "ID_TENSION" integer NOT NULL DEFAULT 1 REFERENCES "TENSION" ("ID"),
    "ID_ARTICLE_1" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "ID_ARTICLE_2" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "ID_ARTICLE_3" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "ID_ARTICLE_4" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "ID_ARTICLE_5" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "CONCERNE" text,
    "COMMENTAIRE" text,
    "MENTION" varchar,
    "DS" boolean DEFAULT false,
    "DS_YEAR" varchar,
    "ICPE" boolean DEFAULT false,
    "ECLAIRAGE" boolean DEFAULT false,
    "COMPLEMENT" varchar
);
INSERT INTO "OBSERVATION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"OBSERVATION"', 'ID'), 1);

CREATE TABLE "OBSERVATION_TYPE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "POINT_TECHNIQUE" varchar,
    "DESIGNATION" text,
    "PRECONISATION" text,
    "ID_ARTICLE_1" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "ID_ARTICLE_2" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "ID_ARTICLE_3" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "ID_TENSION" integer NOT NULL DEFAULT 1 REFERENCES "TENSION" ("ID")
);
INSERT INTO "OBSERVATION_TYPE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"OBSERVATION_TYPE"', 'ID'), 1);

CREATE TABLE "ECART" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "INFLUENCE" varchar,
    "DESCRIPTION" text,
    "NIVEAU_SEC" varchar,
    "ARTICLE" varchar,
    "REF" varchar,
    "DS" boolean DEFAULT false,
    "IS_CONTINUITE" boolean DEFAULT false
);
INSERT INTO "ECART" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ECART"', 'ID'), 1);

CREATE TABLE "ECART_TYPE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "INFLUENCE" varchar,
    "REF" varchar,
    "DESCRIPTION" text,
    "NIVEAU_SEC" varchar,
    "ARTICLE" varchar
);
INSERT INTO "ECART_TYPE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ECART_TYPE"', 'ID'), 1);

CREATE TABLE "EXAMENARTICLE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "ID_ARTICLE" integer NOT NULL DEFAULT 1 REFERENCES "ARTICLE" ("ID"),
    "EXAMEN_HT" text,
    "EXAMEN_BT" text,
    "EXAMEN_RVRE" text,
    "REMARQUE" text
);
INSERT INTO "EXAMENARTICLE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"EXAMENARTICLE"', 'ID'), 1);

CREATE TABLE "OBSERVATION_GENERALE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "PARTICULIERE" boolean DEFAULT false,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "OBSERVATION_GENERALE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"OBSERVATION_GENERALE"', 'ID'), 1);

CREATE TABLE "LOCAL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_BATIMENT" integer NOT NULL DEFAULT 1 REFERENCES "BATIMENT" ("ID"),
    "DESIGNATION" varchar,
    "ID_FAMILLE_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "FAMILLE_LOCAL" ("ID"),
    "ID_FAMILLE_LOCAL_2" integer NOT NULL DEFAULT 1 REFERENCES "FAMILLE_LOCAL" ("ID"),
    "INCLURE" boolean DEFAULT false,
    "EXCLUDE_FROM_ICPE" boolean DEFAULT false,
    "POUR_INFLUENCES" boolean DEFAULT false,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_PAR_CLASSEMENT" integer NOT NULL DEFAULT 1 REFERENCES "PAR" ("ID"),
    "COMMENTAIRE" text
);
INSERT INTO "LOCAL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LOCAL"', 'ID'), 1);

CREATE TABLE "TABLEAU_ELECTRIQUE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "ID_TABLEAU_ELECTRIQUE_ORIGINE" integer NOT NULL DEFAULT 1 REFERENCES "TABLEAU_ELECTRIQUE" ("ID"),
    "VALEUR_CONTINUITE" varchar,
    "AVIS_CONTINUITE" boolean DEFAULT true,
    "ICC" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_6" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_7" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_8" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_9" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_10" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_11" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_12" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "TABLEAU_ELECTRIQUE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TABLEAU_ELECTRIQUE"', 'ID'), 1);

CREATE TABLE "ELEMENT_TABLEAU" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_TABLEAU_ELECTRIQUE" integer NOT NULL DEFAULT 1 REFERENCES "TABLEAU_ELECTRIQUE" ("ID"),
    "DESIGNATION" varchar,
    "TYPE" varchar,
    "PDC" varchar,
    "NB_POLES" integer,
    "IIN" varchar,
    "IR_NB_POLES" varchar,
    "IR_POLES" varchar,
    "IR_NEUTRE" varchar,
    "IRM" varchar,
    "NATURE" varchar,
    "NB_CABLE_EN_PARALLELE" integer,
    "NB_COND_TOTAUX" integer,
    "NB_COND_N" integer,
    "TOUTE_SECTION" varchar,
    "TOUTE_SECTION_PAR_PHASE" boolean DEFAULT false,
    "PEN" boolean DEFAULT false,
    "SECTION_N" varchar,
    "I_ADMIS" varchar,
    "I_ADMIS_N" varchar,
    "NATURE_PE" varchar,
    "MARQUE" varchar,
    "SECTION_PE" varchar,
    "REF_POSE" varchar,
    "K" varchar,
    "DELTA_IN" varchar,
    "TEMPO_SEC" varchar,
    "SEUIL" varchar,
    "NB_ESSAI_DDR" integer,
    "AVIS_DDR" varchar,
    "VALEUR_ISOLEMENT" varchar,
    "AVIS_ISOLEMENT" varchar,
    "ORIGINE_TABLE" varchar,
    "CIRCUITS" text,
    "MISE_TERRE" varchar,
    "DISPOSITIF" varchar,
    "IN_CALIBRE" varchar,
    "FONCT_DIFF" varchar,
    "ID_ELEMENT_TABLEAU_PERE" integer NOT NULL DEFAULT 1 REFERENCES "ELEMENT_TABLEAU" ("ID"),
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "ELEMENT_TABLEAU" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ELEMENT_TABLEAU"', 'ID'), 1);

CREATE TABLE "TABLEAU_ELECTRIQUE_HT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "VALEUR_CONTINUITE" varchar,
    "ICC" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "TABLEAU_ELECTRIQUE_HT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TABLEAU_ELECTRIQUE_HT"', 'ID'), 1);

CREATE TABLE "ELEMENT_TABLEAU_HT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_TABLEAU_ELECTRIQUE_HT" integer NOT NULL DEFAULT 1 REFERENCES "TABLEAU_ELECTRIQUE_HT" ("ID"),
    "DESIGNATION" varchar,
    "TYPE" varchar,
    "PDC" varchar,
    "IIN" varchar,
    "IR_NB_POLES" varchar,
    "IR_POLES" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "ELEMENT_TABLEAU_HT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ELEMENT_TABLEAU_HT"', 'ID'), 1);

CREATE TABLE "CPI_BT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "SEUIL_FONCTIONNEMENT" varchar,
    "SEUIL_LECTURE" varchar,
    "SEUIL_REGLAGE" varchar,
    "MARQUE" varchar,
    "GAMME" varchar,
    "EMPLACEMENT" varchar,
    "CONSTATATION" text,
    "FONCT" varchar,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "CPI_BT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CPI_BT"', 'ID'), 1);

CREATE TABLE "ECLAIRAGE_SEC" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "TYPE" varchar,
    "FLUX" varchar,
    "MODE" varchar,
    "REPOS" varchar
);
INSERT INTO "ECLAIRAGE_SEC" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ECLAIRAGE_SEC"', 'ID'), 1);

CREATE TABLE "ECLAIRAGE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "QUANTITE" integer DEFAULT 1,
    "CLASSE" varchar,
    "CONSTATATION" text,
    "NUMERO_SONDAGE" varchar,
    "CLASSEMENT_BE" varchar,
    "NB_VERIFIES" integer,
    "ID_ELEMENT_TABLEAU" integer NOT NULL DEFAULT 1 REFERENCES "ELEMENT_TABLEAU" ("ID"),
    "IIN" varchar,
    "NATURE_COUPURE" varchar,
    "ZONE" varchar,
    "CONTINUITE" varchar,
    "VALEUR_CONTINUITE" varchar,
    "ISOLEMENT" varchar,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECLAIRAGE_SEC" integer NOT NULL DEFAULT 1 REFERENCES "ECLAIRAGE_SEC" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "ECLAIRAGE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ECLAIRAGE"', 'ID'), 1);

CREATE TABLE "MACHINE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "ZONE" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "MACHINE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"MACHINE"', 'ID'), 1);

CREATE TABLE "ELEMENT_MACHINE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_MACHINE" integer NOT NULL DEFAULT 1 REFERENCES "MACHINE" ("ID"),
    "DESIGNATION" varchar,
    "QUANTITE" integer DEFAULT 1,
    "TYPE" varchar,
    "CONSTATATION" text,
    "IR" varchar,
    "IIN" varchar,
    "IRM" varchar,
    "CLASSEMENT_BE" varchar,
    "ZONE" varchar,
    "CONTINUITE" varchar,
    "VALEUR_CONTINUITE" varchar,
    "ISOLEMENT" varchar,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "ELEMENT_MACHINE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ELEMENT_MACHINE"', 'ID'), 1);

CREATE TABLE "EXAMEN_GENERAL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "POINT_EXAMEN" text,
    "CONSTATATION" text,
    "ID_TENSION" integer NOT NULL DEFAULT 1 REFERENCES "TENSION" ("ID"),
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "EXAMEN_GENERAL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"EXAMEN_GENERAL"', 'ID'), 1);

CREATE TABLE "PRISE_DE_TERRE_BT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "ID_TABLEAU_ELECTRIQUE" integer NOT NULL DEFAULT 1 REFERENCES "TABLEAU_ELECTRIQUE" ("ID"),
    "DESIGNATION" varchar,
    "RESISTANCE_BO" varchar,
    "RESISTANCE_BF" varchar,
    "RESISTANCE_BO_PRECEDENT" varchar,
    "RESISTANCE_BF_PRECEDENT" varchar,
    "RESISTANCE_EI" varchar,
    "RESISTANCE_EI_PRECEDENT" varchar,
    "RESISTANCE_BO_RAMENER" varchar,
    "RESISTANCE_BF_RAMENER" varchar,
    "RESISTANCE_EI_RAMENER" varchar,
    "COMMENTAIRES" text,
    "CONFORME_PRECEDENT" boolean DEFAULT false,
    "ID_OBSERVATION_FERMEE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_OUVERTE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_INTER" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_METHODE" integer NOT NULL DEFAULT 1 REFERENCES "METHODE" ("ID"),
    "CONSTITUTION" varchar,
    "SECTION" varchar,
    "NATURE" varchar,
    "RACCORDEMENT" varchar,
    "INTERCONNEXION" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "PRISE_DE_TERRE_BT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"PRISE_DE_TERRE_BT"', 'ID'), 1);

CREATE TABLE "RECEPTEUR" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "QUANTITE" integer DEFAULT 1,
    "QUANTITET" integer DEFAULT 1,
    "TYPE" varchar,
    "IR" varchar,
    "IIN" varchar,
    "IRM" varchar,
    "CLASSEMENT_BE" varchar,
    "ZONE" varchar,
    "CONTINUITE" varchar,
    "VALEUR_CONTINUITE" varchar,
    "ISOLEMENT" varchar,
    "ID_TABLEAU_ELECTRIQUE" integer NOT NULL DEFAULT 1 REFERENCES "TABLEAU_ELECTRIQUE" ("ID"),
    "GENRE" varchar,
    "CALIBRE" varchar,
    "COUPURE" varchar,
    "DIFF_CALIBRE" varchar,
    "DIFF_RETARD" varchar,
    "DIFF_FONCT" varchar,
    "PUISSANCE" varchar,
    "CLASSE" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_5" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "RECEPTEUR" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"RECEPTEUR"', 'ID'), 1);

CREATE TABLE "RESISTANCE_CONTINUITE_BT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "RESISTANCE" varchar,
    "EXTREMITE" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "RESISTANCE_CONTINUITE_BT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"RESISTANCE_CONTINUITE_BT"', 'ID'), 1);

CREATE TABLE "RESISTANCES_BLOC_OP" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "ANGLE_A1" varchar,
    "ANGLE_A2" varchar,
    "ANGLE_A3" varchar,
    "ANGLE_A4" varchar,
    "ANGLE_A5" varchar,
    "ANGLE_B1" varchar,
    "ANGLE_B2" varchar,
    "ANGLE_B3" varchar,
    "ANGLE_B4" varchar,
    "ANGLE_B5" varchar,
    "ANGLE_C1" varchar,
    "ANGLE_C2" varchar,
    "ANGLE_C3" varchar,
    "ANGLE_C4" varchar,
    "ANGLE_C5" varchar,
    "ANGLE_D1" varchar,
    "ANGLE_D2" varchar,
    "ANGLE_D3" varchar,
    "ANGLE_D4" varchar,
    "ANGLE_D5" varchar,
    "CENTRE1" varchar,
    "CENTRE2" varchar,
    "CENTRE3" varchar,
    "CENTRE4" varchar,
    "CENTRE5" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "RESISTANCES_BLOC_OP" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"RESISTANCES_BLOC_OP"', 'ID'), 1);

CREATE TABLE "ALIMENTATION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar
);
INSERT INTO "ALIMENTATION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ALIMENTATION"', 'ID'), 1);

CREATE TABLE "SOURCE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "ID_ALIMENTATION" integer NOT NULL DEFAULT 1 REFERENCES "ALIMENTATION" ("ID"),
    "DESIGNATION" varchar,
    "IMPORTANCE" varchar,
    "TYPE" varchar,
    "TENSION" varchar,
    "PUISSANCE" varchar,
    "LIAISONS" varchar,
    "CONCERNE" varchar
);
INSERT INTO "SOURCE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SOURCE"', 'ID'), 1);

CREATE TABLE "ALTERNATEUR" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SOURCE" integer NOT NULL DEFAULT 1 REFERENCES "SOURCE" ("ID"),
    "DESIGNATION" varchar,
    "MARQUE" varchar,
    "NUMERO" varchar,
    "ANNEE" varchar,
    "PUISSANCE" varchar,
    "TENSION" varchar,
    "INTENSITE" varchar,
    "FREQUENCE" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "ALTERNATEUR" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ALTERNATEUR"', 'ID'), 1);

CREATE TABLE "LIAISON" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NATURE" varchar,
    "SECTION" varchar,
    "CONSTATATION" text
);
INSERT INTO "LIAISON" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LIAISON"', 'ID'), 1);

CREATE TABLE "LIMITEUR" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "TYPE" varchar,
    "MARQUE" varchar,
    "TENSION" varchar,
    "EMPLACEMENT" varchar,
    "CONSTATATION" text,
    "ID_ECART" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_2" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_3" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID"),
    "ID_ECART_4" integer NOT NULL DEFAULT 1 REFERENCES "ECART" ("ID")
);
INSERT INTO "LIMITEUR" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LIMITEUR"', 'ID'), 1);

CREATE TABLE "TRANSFORMATEUR" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SOURCE" integer NOT NULL DEFAULT 1 REFERENCES "SOURCE" ("ID"),
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "MARQUE" varchar,
    "NUMERO" varchar,
    "ANNEE" varchar,
    "PUISSANCE" varchar,
    "TENSION_PRI" varchar,
    "TENSION_SEC" varchar,
    "INTENSITE_PRI" varchar,
    "INTENSITE_SEC" varchar,
    "COUPLAGE" varchar,
    "DIELEC" varchar,
    "TENSION_CC" varchar,
    "PROTEC_PRIMAIRE" varchar,
    "PROTEC_SECONDAIRE" varchar,
    "LIMITEUR" varchar,
    "REPERE" varchar,
    "PROTEC_HOMOPOLAIRE" varchar,
    "UC_C" varchar,
    "ASSECHEUR" varchar,
    "CONSTATATION" text,
    "PDC" varchar,
    "IIN" varchar,
    "IR" varchar,
    "IRMG" varchar,
    "TEMPO" varchar,
    "FU_DJ" varchar,
    "INCENDIE_FOSSE" boolean DEFAULT false,
    "INCENDIE_AUTO" boolean DEFAULT false,
    "INCENDIE_BAC" boolean DEFAULT false,
    "INCENDIE_CAILLOUX" boolean DEFAULT false,
    "BUCHOLTZ" boolean DEFAULT false,
    "THERMOSTAT" boolean DEFAULT false,
    "PRESSOSTAT" boolean DEFAULT false,
    "SONDES" boolean DEFAULT false,
    "DGPT2" boolean DEFAULT false,
    "DECLENCHEMENT_HT" boolean DEFAULT false,
    "DECLENCHEMENT_BT" boolean DEFAULT false,
    "ID_ELEMENT_TABLEAU" integer NOT NULL DEFAULT 1 REFERENCES "ELEMENT_TABLEAU" ("ID"),
    "ID_ELEMENT_TABLEAU_HT_PRIMAIRE" integer NOT NULL DEFAULT 1 REFERENCES "ELEMENT_TABLEAU_HT" ("ID"),
    "ID_CPI_BT" integer NOT NULL DEFAULT 1 REFERENCES "CPI_BT" ("ID"),
    "ID_PRISE_DE_TERRE_BT" integer NOT NULL DEFAULT 1 REFERENCES "PRISE_DE_TERRE_BT" ("ID"),
    "ID_TRANSFORMATEUR_PARALLELE" integer NOT NULL DEFAULT 1 REFERENCES "TRANSFORMATEUR" ("ID"),
    "ID_LIMITEUR" integer NOT NULL DEFAULT 1 REFERENCES "LIMITEUR" ("ID"),
    "ID_LIAISON_NEUTRE" integer NOT NULL DEFAULT 1 REFERENCES "LIAISON" ("ID"),
    "ID_LIAISON_MASSES" integer NOT NULL DEFAULT 1 REFERENCES "LIAISON" ("ID"),
    "ID_LIAISON_PROTEC" integer NOT NULL DEFAULT 1 REFERENCES "LIAISON" ("ID"),
    "ID_LIAISON_MASSES_HT" integer NOT NULL DEFAULT 1 REFERENCES "LIAISON" ("ID"),
    "ID_LIAISON_EQUI" integer NOT NULL DEFAULT 1 REFERENCES "LIAISON" ("ID"),
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_4" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "TRANSFORMATEUR" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TRANSFORMATEUR"', 'ID'), 1);

CREATE TABLE "SOURCE_BT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "TYPE" varchar,
    "MARQUE" varchar,
    "PUISSANCE" varchar,
    "TENSION" varchar,
    "AUTONOMIE" varchar,
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "SOURCE_BT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SOURCE_BT"', 'ID'), 1);

CREATE TABLE "TRANSFORMATEUR_BT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "DESIGNATION" varchar,
    "MARQUE" varchar,
    "NUMERO" varchar,
    "ANNEE" varchar,
    "PUISSANCE" varchar,
    "TENSION_PRI" varchar,
    "TENSION_SEC" varchar,
    "INTENSITE_PRI" varchar,
    "INTENSITE_SEC" varchar,
    "COUPLAGE" varchar,
    "ID_ELEMENT_TABLEAU" integer NOT NULL DEFAULT 1 REFERENCES "ELEMENT_TABLEAU" ("ID"),
    "CONSTATATION" text,
    "ID_OBSERVATION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_2" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_3" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "TRANSFORMATEUR_BT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TRANSFORMATEUR_BT"', 'ID'), 1);

CREATE TABLE "AUTRE_INST_SEC" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "EMPLACEMENT" varchar,
    "CONSTATATION" text
);
INSERT INTO "AUTRE_INST_SEC" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"AUTRE_INST_SEC"', 'ID'), 1);

CREATE TABLE "FICHE_DESC" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "BATIMENTS" text,
    "ALIMENTATION" text,
    "POSTES_TRANSFO" text,
    "GROUPES" text,
    "TABLEAUX" text,
    "REGIME_NEUTRE" varchar
);
INSERT INTO "FICHE_DESC" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"FICHE_DESC"', 'ID'), 1);

CREATE TABLE "INSTALLATIONS_ECL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "EMPLACEMENT" varchar,
    "SOURCE" varchar,
    "BALISAGE" boolean DEFAULT false,
    "AMBIANCE" boolean DEFAULT false,
    "CONSTATATION" text
);
INSERT INTO "INSTALLATIONS_ECL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"INSTALLATIONS_ECL"', 'ID'), 1);

CREATE TABLE "INSTALLATIONS_SEC" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "LISTE" varchar,
    "EFFECTIF_MAX" varchar,
    "ECL_SEC" varchar,
    "CONDITIONS" varchar,
    "BLOCS_AUTO" boolean DEFAULT false,
    "GROUPE" boolean DEFAULT false,
    "BATTERIE_ACCU" boolean DEFAULT false,
    "ECL_BALISAGE" boolean DEFAULT false,
    "ECL_BALISAGE_PERM" boolean DEFAULT false,
    "ECL_BALISAGE_FLUO" boolean DEFAULT false,
    "ECL_BALISAGE_PUISS" varchar,
    "ECL_AMBIANCE" boolean DEFAULT false,
    "ECL_AMBIANCE_PERM" boolean DEFAULT false,
    "ECL_AMBIANCE_FLUO" boolean DEFAULT false,
    "ECL_AMBIANCE_PUISS" varchar,
    "MISE_AU_REPOS" boolean DEFAULT false
);
INSERT INTO "INSTALLATIONS_SEC" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"INSTALLATIONS_SEC"', 'ID'), 1);

CREATE TABLE "EQUIP_SEC" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "OUVERTURE_FACILE" boolean DEFAULT false,
    "PORTE_OUVERTE" boolean DEFAULT false,
    "PRESENCE_TENSION" boolean DEFAULT false,
    "ORGANE" boolean DEFAULT false,
    "PERCHE" boolean DEFAULT false,
    "TAPIS" boolean DEFAULT false,
    "FUSIBLE" boolean DEFAULT false,
    "CONSIGNE" boolean DEFAULT false,
    "AFF" boolean DEFAULT false,
    "ID_OBSERVATION_OUVERTURE_FACILE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_PORTE_OUVERTE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_PRESENCE_TENSION" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_ORGANE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_PERCHE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_TAPIS" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_FUSIBLE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_CONSIGNE" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID"),
    "ID_OBSERVATION_AFF" integer NOT NULL DEFAULT 1 REFERENCES "OBSERVATION" ("ID")
);
INSERT INTO "EQUIP_SEC" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"EQUIP_SEC"', 'ID'), 1);

CREATE TABLE "DESC_INSTALLATION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "BATIMENTS" text,
    "BATIMENTS_NOMBRE" integer,
    "BATIMENTS_DES" text,
    "POSTES_LIVRAISON" text,
    "POSTES_TRANSFO" text,
    "CELLULES_HT" text,
    "GROUPES" text,
    "TABLEAUX" text,
    "PRISE_NATURE" varchar,
    "PRISE_STRUCTURE_TERRE" varchar,
    "PRISE_STRUCTURE_PROTEC" varchar,
    "EQUI_NATURE" varchar,
    "EQUI_DESC" varchar
);
INSERT INTO "DESC_INSTALLATION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DESC_INSTALLATION"', 'ID'), 1);

CREATE TABLE "LIVRAISON_DISTRIB" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "RESEAU" varchar,
    "NATURE_SOURCE" varchar,
    "DESTINATION" varchar,
    "TENSION" varchar,
    "RESEAU_DISTRIB" varchar,
    "DESTINATION_DISTRIB" varchar,
    "SCHEMA" varchar,
    "I" varchar,
    "REGIME" varchar,
    "TERRE" varchar,
    "TYPE" varchar,
    "CELLULES" varchar,
    "TENSION_TENUE" varchar,
    "PROTEC" varchar,
    "VERROU" varchar,
    "PROTEC_HOMOP" varchar,
    "ID_EQUIP_SEC" integer NOT NULL DEFAULT 1 REFERENCES "EQUIP_SEC" ("ID")
);
INSERT INTO "LIVRAISON_DISTRIB" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LIVRAISON_DISTRIB"', 'ID'), 1);

CREATE TABLE "LOCAL_HT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "NB_ET_NATURE" varchar,
    "VERROUILLAGE" varchar,
    "ISOLEMENT_TIERS" varchar,
    "TYPE_POSTE" varchar,
    "TYPE_CELLULE" varchar,
    "TENSION" varchar,
    "RESEAU" varchar,
    "MASSES_HT" varchar,
    "TENSION_TENUE" varchar,
    "COURANT_ASSIGNE" varchar,
    "CONTACT_INDIRECT_POSTE" varchar,
    "REGIME_NEUTRE" varchar,
    "SEP_BT" varchar,
    "CONTACT_INDIRECT" varchar,
    "LIMITEUR" varchar,
    "RETOUR_COURANT" varchar,
    "PROTEC_ECHAUFF" varchar,
    "PROTEC_INCENDIE" varchar,
    "PROTEC_SURTENSION" varchar,
    "EXTINCTION" varchar,
    "SF6" varchar,
    "VENTIL" varchar,
    "EAU" varchar,
    "ID_EQUIP_SEC" integer NOT NULL DEFAULT 1 REFERENCES "EQUIP_SEC" ("ID")
);
INSERT INTO "LOCAL_HT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LOCAL_HT"', 'ID'), 1);

CREATE TABLE "SOURCE_PARTICULIERE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "PAR" varchar,
    "TYPE" varchar,
    "TENSION" varchar,
    "PUISSANCE" varchar,
    "CONCERNE" varchar
);
INSERT INTO "SOURCE_PARTICULIERE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SOURCE_PARTICULIERE"', 'ID'), 1);

CREATE TABLE "DESC_INSTALLATION_BT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "ALIM" varchar,
    "TGBT" varchar,
    "ARMOIRES" varchar,
    "TENSION" varchar,
    "PUISSANCE" varchar,
    "SLT" varchar,
    "CANALISATIONS" varchar,
    "APP" varchar,
    "EQUIP" varchar,
    "DEFAUT_1" text,
    "DEFAUT_2" text,
    "CONTACTS_INDIRECTS" text
);
INSERT INTO "DESC_INSTALLATION_BT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DESC_INSTALLATION_BT"', 'ID'), 1);

CREATE TABLE "POSTE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "IMPLANTATION" varchar,
    "SITUATION" varchar,
    "TYPE" varchar,
    "MARQUE" varchar,
    "MODE" varchar,
    "COUPURE" varchar,
    "IN" varchar,
    "PDC" varchar,
    "PROTECTION" varchar,
    "SLT" varchar,
    "LONGUEUR" varchar,
    "CONTACTS_INDIRECTS" varchar
);
INSERT INTO "POSTE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"POSTE"', 'ID'), 1);

CREATE TABLE "CARACT_INST" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "ID_TENSION" integer NOT NULL DEFAULT 1 REFERENCES "TENSION" ("ID"),
    "RESEAU" varchar,
    "ID_TYPE_PUISSANCE" integer NOT NULL DEFAULT 1 REFERENCES "TYPE_PUISSANCE" ("ID"),
    "PUISSANCE_LABEL" varchar,
    "PUISSANCE" varchar,
    "PUISSANCE_LABEL_2" varchar,
    "PUISSANCE_2" varchar,
    "PUISSANCE_LABEL_3" varchar,
    "PUISSANCE_3" varchar,
    "TARIF_JAUNE" boolean DEFAULT false,
    "TARIF_VERT" boolean DEFAULT false,
    "ID_SOURCE_AUXILIAIRE" integer NOT NULL DEFAULT 1 REFERENCES "SOURCE_AUXILIAIRE" ("ID"),
    "GROUPE" boolean DEFAULT false,
    "SECTEUR" boolean DEFAULT false,
    "BATTERIE" boolean DEFAULT false,
    "PUISSANCE_GROUPE" varchar,
    "PUISSANCE_SECTEUR" varchar,
    "PUISSANCE_BATTERIE" varchar,
    "COMMENT" text
);
INSERT INTO "CARACT_INST" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CARACT_INST"', 'ID'), 1);

CREATE TABLE "CONDUCTEURS_TERRE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "CONSTITUTION_INCONNUE" boolean DEFAULT false,
    "CONSTITUTION_FOUILLE" boolean DEFAULT false,
    "CONSTITUTION_PIQUET" boolean DEFAULT false,
    "CONSTITUTION_CABLE_TERRE" varchar,
    "CONSTITUTION_CABLE_PROTECTION" varchar,
    "SECTION_TERRE" varchar,
    "SECTION_PROTECTION" varchar,
    "CONSTITUTION_COMMENT" text,
    "PROTECTION_TGBT" boolean DEFAULT false,
    "PROTECTION_BARRE" boolean DEFAULT false,
    "BARRETTE" boolean DEFAULT false,
    "BORNIER" boolean DEFAULT false,
    "TABLEAUX_DIV" boolean DEFAULT false,
    "PROTECTION_TABLEAUX" boolean DEFAULT false,
    "CIRCUIT_PROTECTION_COMMENT" text,
    "PROTECTION_COMMENT" text,
    "EQUI_ETRANGER_SECTION_COM" varchar,
    "EQUI_ETRANGER_SECTION" varchar,
    "EQUI_ETRANGER_EAU" varchar,
    "EQUI_ETRANGER_GAZ" varchar,
    "EQUI_ETRANGER_STRUCTURE" varchar,
    "EQUI_ETRANGER_EAU_B" boolean DEFAULT true,
    "EQUI_ETRANGER_GAZ_B" boolean DEFAULT true,
    "EQUI_ETRANGER_STRUCTURE_B" boolean DEFAULT true,
    "EQUI_LOCALE_SECTION" varchar,
    "EQUI_LOCALE_SECTION_SO" varchar,
    "EQUI_SUPPL" varchar,
    "SURTENSION" text DEFAULT 'Sans objet'
);
INSERT INTO "CONDUCTEURS_TERRE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CONDUCTEURS_TERRE"', 'ID'), 1);

CREATE TABLE "GENERATEUR" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LOCAL" integer NOT NULL DEFAULT 1 REFERENCES "LOCAL" ("ID"),
    "EMPLACEMENT" varchar,
    "UTILISATION_M" varchar,
    "UTILISATION_A" varchar,
    "REPERE_M" varchar,
    "REPERE_A" varchar,
    "MARQUE_M" varchar,
    "MARQUE_A" varchar,
    "N_M" varchar,
    "N_A" varchar,
    "ANNEE_M" varchar,
    "ANNEE_A" varchar,
    "PM_M" varchar,
    "PM_A" varchar,
    "PA_M" varchar,
    "PA_A" varchar,
    "VITESSE_M" varchar,
    "VITESSE_A" varchar,
    "INTENSITE_M" varchar,
    "INTENSITE_A" varchar,
    "TENSION_M" varchar,
    "TENSION_A" varchar,
    "FREQ_M" varchar,
    "FREQ_A" varchar,
    "REGIME_M" varchar,
    "REGIME_A" varchar,
    "AUTO_M" varchar,
    "AUTO_A" varchar,
    "DEMM_M" varchar,
    "DEMM_A" varchar,
    "TEMP_M" varchar,
    "TEMP_A" varchar,
    "TEMPR_M" varchar,
    "TEMPR_A" varchar,
    "OBSERVATION_PRE_CO" boolean DEFAULT false,
    "OBSERVATION_BAC_CO" boolean DEFAULT false,
    "OBSERVATION_REF_CO" boolean DEFAULT false,
    "OBSERVATION_RES_CO" boolean DEFAULT false,
    "OBSERVATION_SAB_CO" boolean DEFAULT false,
    "OBSERVATION_EXT_CO" boolean DEFAULT false,
    "OBSERVATION_SEC_CO" boolean DEFAULT false,
    "OBSERVATION_NON_CO" boolean DEFAULT false,
    "OBSERVATION_AFF_CO" boolean DEFAULT false,
    "OBSERVATION_DET_CO" boolean DEFAULT false,
    "OBSERVATION_PET_CO" boolean DEFAULT false,
    "OBSERVATION_ALA_CO" boolean DEFAULT false,
    "OBSERVATION_MES_CO" boolean DEFAULT false,
    "OBSERVATION_PRE" text,
    "OBSERVATION_BAC" text,
    "OBSERVATION_REF" text,
    "OBSERVATION_RES" text,
    "OBSERVATION_SAB" text,
    "OBSERVATION_EXT" text,
    "OBSERVATION_SEC" text,
    "OBSERVATION_NON" text,
    "OBSERVATION_AFF" text,
    "OBSERVATION_DET" text,
    "OBSERVATION_PET" text,
    "OBSERVATION_ALA" text,
    "OBSERVATION_MES" text
);
INSERT INTO "GENERATEUR" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"GENERATEUR"', 'ID'), 1);

CREATE TABLE "INFO_GEN" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "TRAVAUX_SO" boolean DEFAULT false,
    "TRAVAUX_PREM" boolean DEFAULT false,
    "MODIF_SO" boolean DEFAULT false,
    "MODIF_PREM" boolean DEFAULT false,
    "REGISTRE_SO" boolean DEFAULT false,
    "REGISTRE_ENVOYE" boolean DEFAULT false,
    "REGISTRE_SIGNE" boolean DEFAULT false,
    "REGISTRE_MAJ" boolean DEFAULT false,
    "F_DIFF" boolean DEFAULT false,
    "F_TAB" boolean DEFAULT false,
    "F_CIRCUIT" boolean DEFAULT false,
    "TRAVAUX_COMMENT" text,
    "MODIF_COMMENT" text,
    "COMMENTAIRE" text,
    "AUTO_COUPURE" varchar,
    "ID_DUREE_COUPURE" integer NOT NULL DEFAULT 1 REFERENCES "DUREE_COUPURE" ("ID")
);
INSERT INTO "INFO_GEN" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"INFO_GEN"', 'ID'), 1);

CREATE TABLE "INSTALL_SEC" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "CODE" varchar,
    "ERP" varchar,
    "BATIMENT" varchar,
    "BAT_EVAC" varchar,
    "BAT_AMBIANCE" varchar,
    "LOCAL" varchar,
    "LOCAL_EVAC" varchar,
    "LOCAL_AMBIANCE" varchar,
    "SOMMEIL" varchar,
    "SEUILS" varchar,
    "PROPOSE" varchar,
    "BAES" boolean DEFAULT false,
    "ECL_FIXE" boolean DEFAULT false,
    "ECL_AMBIANCE" boolean DEFAULT false,
    "PORTATIF" boolean DEFAULT false,
    "BALISAGE" boolean DEFAULT false,
    "AMBIANCE" boolean DEFAULT false,
    "BLOC_A" boolean DEFAULT false,
    "BLOC_B" boolean DEFAULT false,
    "SOURCE" boolean DEFAULT false,
    "CIRCUIT" boolean DEFAULT false,
    "TYPE_ERP" varchar,
    "BALISAGE_T" varchar,
    "AMBIANCE_T" varchar,
    "TYPE_CANAL" varchar,
    "EMPLACEMENT" varchar,
    "DISPOSITIF" varchar,
    "EXISTANT" text
);
INSERT INTO "INSTALL_SEC" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"INSTALL_SEC"', 'ID'), 1);

CREATE TABLE "INSTALLATION_TBT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "TYPE" varchar,
    "TENSION" varchar,
    "SOURCE" varchar,
    "EMPLACEMENT" varchar,
    "COMMENT" text
);
INSERT INTO "INSTALLATION_TBT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"INSTALLATION_TBT"', 'ID'), 1);

CREATE TABLE "PDL_T_DISPOSITION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "ACCES" varchar,
    "VERROUILLAGE" varchar,
    "ECLAIRAGE" varchar,
    "VENTILATION" varchar,
    "MATERIEL_SECURITE" varchar,
    "CONSIGNES" varchar,
    "SCHEMA" varchar,
    "COMMENT" text
);
INSERT INTO "PDL_T_DISPOSITION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"PDL_T_DISPOSITION"', 'ID'), 1);

CREATE TABLE "PDL_T_CARACTERISTIQUES" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SITE" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "DESIGNATION" varchar,
    "TYPE" varchar,
    "TENSION" varchar,
    "PUISSANCE" varchar,
    "COMPTAGE" varchar,
    "PROTECTION" varchar,
    "REGIME_NEUTRE" varchar,
    "COMMENT" text
);
INSERT INTO "PDL_T_CARACTERISTIQUES" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"PDL_T_CARACTERISTIQUES"', 'ID'), 1);

CREATE TABLE "APAREIL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "DESIGNATION" varchar,
    "METHODE" varchar
);
INSERT INTO "APAREIL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"APAREIL"', 'ID'), 1);

CREATE TABLE "VERIFICATEUR" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "PRENOM" varchar,
    "INITIALES" varchar,
    "QUALIFICATION" varchar,
    "APP_CONTINUITE" varchar,
    "APP_ISOLEMENT" varchar,
    "APP_PRISE_1" varchar,
    "APP_PRISE_2" varchar,
    "APP_DDR" varchar,
    "APP_CPL" varchar,
    "ID_USER_COMMON" integer NOT NULL DEFAULT 1 REFERENCES "USER_COMMON" ("ID"),
    "EMAIL" varchar
);
INSERT INTO "VERIFICATEUR" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"VERIFICATEUR"', 'ID'), 1);

CREATE TABLE "LIEUX" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "DESCRIPTION" text,
    "TEXTES" varchar,
    "NFC_15_100" boolean DEFAULT false,
    "NFC_15_150" boolean DEFAULT false,
    "NFC_13_100" boolean DEFAULT false,
    "NORME_SUPPL" varchar,
    "NUM98" varchar
);
INSERT INTO "LIEUX" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LIEUX"', 'ID'), 1);

CREATE TABLE "Q18" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "BATIMENTS" text,
    "NON_VISITES" text,
    "ANOMALIES" text,
    "AMELIORATIONS_PROPOSEES" text,
    "MODIFS" text,
    "INCIDENTS" text,
    "AMELIORATIONS_PRISES" text,
    "ID_DANGER_1" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_2" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_3" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_4" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_5" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_6" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_7_1" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_7_2" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_8" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID"),
    "ID_DANGER_9" integer NOT NULL DEFAULT 1 REFERENCES "DANGER" ("ID")
);
INSERT INTO "Q18" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"Q18"', 'ID'), 1);

CREATE TABLE "DOCUMENT_ICPE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "PRESENTE" varchar,
    "REF" varchar,
    "INDICE" varchar,
    "DATE" timestamp
);
INSERT INTO "DOCUMENT_ICPE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DOCUMENT_ICPE"', 'ID'), 1);

CREATE TABLE "MISSION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_DOSSIER" integer NOT NULL DEFAULT 1 REFERENCES "DOSSIER" ("ID"),
    "DATE_DBT" timestamp,
    "DATE" varchar,
    "ANNEE_EXERCICE" integer,
    "DATE_ECHEANCE" timestamp,
    "NOTE" text,
    "DUREE" integer,
    "DUREE_REELLE" integer DEFAULT 0,
    "INDICE_PERIODE" varchar,
    "NATURE_VERIFICATION" varchar,
    "ID_VERIFICATEUR" integer NOT NULL DEFAULT 1 REFERENCES "VERIFICATEUR" ("ID"),
    "ID_VERIFICATEUR_SUPPL" integer NOT NULL DEFAULT 1 REFERENCES "VERIFICATEUR" ("ID"),
    "ID_MISSION_PRECEDENTE" integer NOT NULL DEFAULT 1 REFERENCES "MISSION" ("ID"),
    "SHOULD_REPLANNED" boolean DEFAULT true,
    "ID_LIEUX" integer NOT NULL DEFAULT 1 REFERENCES "LIEUX" ("ID"),
    "ID_Q18" integer NOT NULL DEFAULT 1 REFERENCES "Q18" ("ID"),
    "ID_DOCUMENT_ICPE_1" integer NOT NULL DEFAULT 1 REFERENCES "DOCUMENT_ICPE" ("ID"),
    "ID_DOCUMENT_ICPE_2" integer NOT NULL DEFAULT 1 REFERENCES "DOCUMENT_ICPE" ("ID"),
    "ID_DOCUMENT_ICPE_3" integer NOT NULL DEFAULT 1 REFERENCES "DOCUMENT_ICPE" ("ID"),
    "ID_DOCUMENT_ICPE_4" integer NOT NULL DEFAULT 1 REFERENCES "DOCUMENT_ICPE" ("ID"),
    "ID_DOCUMENT_ICPE_5" integer NOT NULL DEFAULT 1 REFERENCES "DOCUMENT_ICPE" ("ID"),
    "ID_DOCUMENT_ICPE_6" integer NOT NULL DEFAULT 1 REFERENCES "DOCUMENT_ICPE" ("ID"),
    "NUMERO" varchar,
    "OPERATRICE" varchar,
    "NON_VERIFIES" text,
    "MODIF_LOCAUX" text,
    "PAR_CHEF" text,
    "CONSTATS_PLAN_LOCAUX" text,
    "CONSTATS_PLAN_MASSES" text,
    "CONSTATS_CAHIER" text,
    "CONSTATS_SCHEMA" text,
    "CONSTATS_CARNET" text,
    "CONSTATS_NOTES" text,
    "CONSTATS_RAPPORT" text,
    "CONSTATS_DECL" text,
    "CONSTATS_LISTE" text,
    "CONSTATS_ATTEST" text,
    "COMMENT" text,
    "ID_APAREIL_ISOLEMENT" integer NOT NULL DEFAULT 1 REFERENCES "APAREIL" ("ID"),
    "ID_APAREIL_BOUCLE" integer NOT NULL DEFAULT 1 REFERENCES "APAREIL" ("ID"),
    "ID_APAREIL_RESISTANCE_TERRE" integer NOT NULL DEFAULT 1 REFERENCES "APAREIL" ("ID"),
    "ID_APAREIL_CONTINUITE" integer NOT NULL DEFAULT 1 REFERENCES "APAREIL" ("ID"),
    "ID_APAREIL_DELTA_IN" integer NOT NULL DEFAULT 1 REFERENCES "APAREIL" ("ID"),
    "ID_PRESENTER_REGISTRE" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "CODE_MISSION" varchar,
    "NOM_MISSION" varchar,
    "ACTIVITE" varchar,
    "SOUS_ACTIVITE" varchar
);
INSERT INTO "MISSION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"MISSION"', 'ID'), 1);

CREATE TABLE "ELEMENT_MISSION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "MISSION" ("ID"),
    "DATE" timestamp,
    "DUREE" integer,
    "DATE_LIMITE" timestamp,
    "PLANNED" boolean DEFAULT false,
    "CONFIRMED" boolean DEFAULT false
);
INSERT INTO "ELEMENT_MISSION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ELEMENT_MISSION"', 'ID'), 1);

CREATE TABLE "RAPPORT_GENERE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "MISSION" ("ID"),
    "NUMERO" varchar,
    "REVISION" varchar,
    "DATE" timestamp,
    "DATE_ENVOI" timestamp
);
INSERT INTO "RAPPORT_GENERE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"RAPPORT_GENERE"', 'ID'), 1);

CREATE TABLE "REGLEMENT_APPLICABLE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "MISSION" ("ID"),
    "ID_REGLEMENT" integer NOT NULL DEFAULT 1 REFERENCES "REGLEMENT" ("ID")
);
INSERT INTO "REGLEMENT_APPLICABLE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"REGLEMENT_APPLICABLE"', 'ID'), 1);

CREATE TABLE "DOCUMENTS_PRESENTES" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "MISSION" ("ID"),
    "ID_PRESENTER_PLAN" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_PLAN_MASSE" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_CAHIER" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_SCHEMA" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_CARNETS" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_CALCULS" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_VERIF" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_DECLARATIONS" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_LISTE" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_CONSUEL" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "PRESENTE_PAR_RVRAT" varchar,
    "ID_PRESENTER_NOTICE_SEC" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_PLAN_DETAIL" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_PRESC" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID"),
    "ID_PRESENTER_HISTORIQUE" integer NOT NULL DEFAULT 1 REFERENCES "PRESENTER" ("ID")
);
INSERT INTO "DOCUMENTS_PRESENTES" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DOCUMENTS_PRESENTES"', 'ID'), 1);

CREATE TABLE "QUANTITES" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ECLAIRAGE" integer,
    "RECEPTEUR" integer,
    "ELEMENT_MACHINE" integer,
    "ELEMENT_TABLEAU" integer,
    "CPI" integer,
    "DDR" integer,
    "PRISE_DE_TERRE" integer,
    "BATT_CONDENSATEUR" integer,
    "PARATONNERRE" integer,
    "APPAREIL_RAYON_X" integer,
    "TABLEAUX" integer,
    "TABLEAUX_INDUSTRIE" integer
);
INSERT INTO "QUANTITES" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"QUANTITES"', 'ID'), 1);

CREATE TABLE "DEVIS" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_ETABLISSEMENT" integer NOT NULL DEFAULT 1 REFERENCES "CLIENT" ("ID"),
    "DATE" timestamp,
    "NUMERO" varchar,
    "COMMENT" text,
    "ID_QUANTITES" integer NOT NULL DEFAULT 1 REFERENCES "QUANTITES" ("ID")
);
INSERT INTO "DEVIS" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DEVIS"', 'ID'), 1);

CREATE TABLE "FACTURE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_ETABLISSEMENT" integer NOT NULL DEFAULT 1 REFERENCES "CLIENT" ("ID"),
    "ID_FACTURE_PRECEDENTE" integer NOT NULL DEFAULT 1 REFERENCES "FACTURE" ("ID"),
    "NUMERO" varchar,
    "DATE" timestamp,
    "DATE_ENVOI" timestamp,
    "DATE_REGLEMENT" timestamp,
    "MONTANT_HT" numeric,
    "MONTANT_TTC" numeric,
    "COMMENT" text,
    "ID_QUANTITES_FACTUREES" integer NOT NULL DEFAULT 1 REFERENCES "QUANTITES" ("ID")
);
INSERT INTO "FACTURE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"FACTURE"', 'ID'), 1);

CREATE TABLE "ELEMENT_FACTURE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_FACTURE" integer NOT NULL DEFAULT 1 REFERENCES "FACTURE" ("ID"),
    "ID_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "MISSION" ("ID"),
    "DISCIPLINE" varchar,
    "ID_QUANTITES" integer NOT NULL DEFAULT 1 REFERENCES "QUANTITES" ("ID"),
    "ID_QUANTITES_FACTURABLES" integer NOT NULL DEFAULT 1 REFERENCES "QUANTITES" ("ID")
);
INSERT INTO "ELEMENT_FACTURE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"ELEMENT_FACTURE"', 'ID'), 1);

CREATE TABLE "LEVAGE_APPAREIL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "MARQUE" varchar,
    "TYPE" varchar,
    "NUMERO" varchar,
    "ANNEE" varchar,
    "CHARGE_MAX" varchar
);
INSERT INTO "LEVAGE_APPAREIL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LEVAGE_APPAREIL"', 'ID'), 1);

CREATE TABLE "LEVAGE_MISSION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_DOSSIER" integer NOT NULL DEFAULT 1 REFERENCES "DOSSIER" ("ID"),
    "DATE" timestamp,
    "ID_VERIFICATEUR" integer NOT NULL DEFAULT 1 REFERENCES "VERIFICATEUR" ("ID"),
    "COMMENT" text
);
INSERT INTO "LEVAGE_MISSION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LEVAGE_MISSION"', 'ID'), 1);

CREATE TABLE "LEVAGE_VERIF_APPAREIL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LEVAGE_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "LEVAGE_MISSION" ("ID"),
    "ID_LEVAGE_APPAREIL" integer NOT NULL DEFAULT 1 REFERENCES "LEVAGE_APPAREIL" ("ID"),
    "ID_ADRESSE" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "CONSTATATION" text,
    "CONCLUSION" varchar
);
INSERT INTO "LEVAGE_VERIF_APPAREIL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LEVAGE_VERIF_APPAREIL"', 'ID'), 1);

CREATE TABLE "LEVAGE_RAPPORT_GENERE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_LEVAGE_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "LEVAGE_MISSION" ("ID"),
    "NUMERO" varchar,
    "REVISION" varchar,
    "DATE" timestamp,
    "DATE_ENVOI" timestamp
);
INSERT INTO "LEVAGE_RAPPORT_GENERE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"LEVAGE_RAPPORT_GENERE"', 'ID'), 1);
